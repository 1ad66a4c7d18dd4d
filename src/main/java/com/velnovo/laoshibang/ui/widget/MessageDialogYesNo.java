/*
 * A full-screen popup that shows a message with a confirm button and an optional cancel button,
 * and reports taps to a MessageDialogListener. build inflates the layout and must run before
 * setContent, which writes into the view that build finds. Both methods return the popup for
 * chaining. Each button calls whichever listener is set at tap time and then dismisses the popup.
 */
package com.velnovo.laoshibang.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnovo.laoshibang.R;

/**
 * 弹出式窗口--提示内容与确认、取消按钮
 */
public class MessageDialogYesNo extends PopupWindow {
	private Context mContext;
	private TextView content;
	/**
	 * Read at click time, so a setListener call after build still takes effect; when null, the
	 * buttons only dismiss.
	 */
	private MessageDialogListener listener;

	public MessageDialogYesNo(Context context) {
		super(context);
		mContext = context;
	}

	public MessageDialogYesNo build(MessageDialogListener listener,
			String yesText, String noText) {
		this.listener = listener;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View contentView = inflater.inflate(R.layout.dialog_msg_config_y_n,
				null);
		content = (TextView) contentView.findViewById(R.id.dialog_content);
		Button tvDialogConfirm = (Button) contentView
				.findViewById(R.id.dialog_confirm);
		if (!TextUtils.isEmpty(yesText)) {
			tvDialogConfirm.setText(yesText);
		}
		tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MessageDialogYesNo.this.listener != null) {
					MessageDialogYesNo.this.listener.confirm();
				}
				MessageDialogYesNo.this.dismiss();
			}
		});
		Button tvDialogCancel = (Button) contentView
				.findViewById(R.id.dialog_cancel);
		// A null or empty noText hides the cancel button, leaving a one-button dialog whose cancel
		// handler is never set.
		if (!TextUtils.isEmpty(noText)) {
			tvDialogCancel.setText(noText);
			tvDialogCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MessageDialogYesNo.this.listener != null) {
						MessageDialogYesNo.this.listener.cancel();
					}
					MessageDialogYesNo.this.dismiss();
				}
			});
			tvDialogCancel.setVisibility(View.VISIBLE);
		} else {
			tvDialogCancel.setVisibility(View.GONE);
		}
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// A transparent ColorDrawable keeps the full-screen window invisible except for the
		// inflated layout.
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);
		return this;
	}
	
	/**
	 * Requires build to have run first, since content stays null until then.
	 */
	public MessageDialogYesNo setContent(CharSequence value){
		content.setText(value);
		return this;
	}

	public void setListener(MessageDialogListener listener) {
		this.listener = listener;
	}

	public interface MessageDialogListener {
		void confirm();

		void cancel();
	}
}
