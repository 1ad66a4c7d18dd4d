/*
 * Builds MessageDialogYesNo over a plain activity's decor view and checks its texts. It also
 * checks that each button calls the listener and closes the dialog, and that an empty cancel text
 * hides the cancel button.
 */
package com.velnovo.laoshibang.ui.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velnovo.laoshibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogYesNoTest {
	/**
	 * Listener calls are appended as y for confirm and n for cancel, so the final string records
	 * both which calls happened and in what order.
	 */
	private final StringBuilder calls = new StringBuilder();
	private final View root = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
	private MessageDialogYesNo d;

	private void show(String yes, String no) {
		d = new MessageDialogYesNo(root.getContext()).build(new MessageDialogYesNo.MessageDialogListener() {
			public void confirm() {
				calls.append("y");
			}

			public void cancel() {
				calls.append("n");
			}
		}, yes, no).setContent("删除这条提问？");
		d.showAtLocation(root, Gravity.CENTER, 0, 0);
	}

	private TextView view(int id) {
		return (TextView) d.getContentView().findViewById(id);
	}

	@Test
	public void confirmAndCancelReachListenerAndClose() {
		show("删除", "保留");
		assertEquals("删除这条提问？", view(R.id.dialog_content).getText().toString());
		assertEquals("删除", view(R.id.dialog_confirm).getText().toString());
		view(R.id.dialog_confirm).performClick();
		assertFalse(d.isShowing());
		show(null, "保留");
		// A null confirm text falls back to this default label.
		assertEquals("确定", view(R.id.dialog_confirm).getText().toString());
		view(R.id.dialog_cancel).performClick();
		assertFalse(d.isShowing());
		assertEquals("yn", calls.toString());
	}

	@Test
	public void noCancelTextHidesCancel() {
		show("好", "");
		assertEquals(View.GONE, view(R.id.dialog_cancel).getVisibility());
	}
}
