/*
 * Small UI helpers for messages and busy indicators. showToast shows a short message.
 * showProgressBar appends a TitleProgressBar strip to a given container, and showProgressView lays
 * a translucent cover with a centred spinner over the activity's whole content view. Both return
 * the view they added, and each hide method takes it off whatever parent it has through
 * removeView.
 */
package com.velnovo.laoshibang.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class AlertUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// a small spinner and a text over the top of a part of the screen
	public static class TitleProgressBar extends LinearLayout {
		public TitleProgressBar(Context context, String msg) {
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			// Mostly opaque black, so the white text stays readable over any content.
			setBackgroundColor(0xCC000000);
			// The same 6 dp spacing is used around the strip and between the spinner and the text.
			int pad = DensityUtil.dip2px(context, 6);
			setPadding(pad, pad, pad, pad);
			ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			addView(pb);
			TextView tv = new TextView(context);
			tv.setTextColor(Color.WHITE);
			tv.setPadding(pad, 0, 0, 0);
			tv.setText(msg);
			addView(tv);
		}
	}

	/**
	 * anchor must be a ViewGroup, or the cast throws ClassCastException. The bar is added as its
	 * last child, full width and as tall as its content.
	 */
	public static TitleProgressBar showProgressBar(View anchor, Activity activity, String msg) {
		TitleProgressBar bar = new TitleProgressBar(activity, msg);
		((ViewGroup) anchor).addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return bar;
	}

	// null-safe: callers hide twice
	public static void hideProgressBar(TitleProgressBar bar, Activity activity, String msg) {
		removeView(bar);
	}

	/**
	 * Covers the activity's content with a spinner and msg; touches under it are swallowed.
	 */
	public static View showProgressView(Activity activity, ViewGroup parent,
			ViewGroup.LayoutParams params, String msg) {
		FrameLayout cover = new FrameLayout(activity);
		cover.setClickable(true);
		// Translucent black that dims the content underneath the cover.
		cover.setBackgroundColor(0x66000000);
		LinearLayout box = new LinearLayout(activity);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.addView(new ProgressBar(activity));
		TextView tv = new TextView(activity);
		tv.setTextColor(Color.WHITE);
		tv.setText(msg);
		box.addView(tv);
		// The box sits at the cover's centre. The cover then goes into the activity's content view
		// at full size, and it is drawn above the earlier children because it is added last.
		cover.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(cover,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return cover;
	}

	public static void hideProgressView(View view, Activity activity) {
		removeView(view);
	}

	/**
	 * Detaches view from its current parent. The instanceof check turns a null or unattached view
	 * into a no-op, so hiding the same view twice does nothing.
	 */
	private static void removeView(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
