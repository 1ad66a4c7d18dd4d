/*
 * Drives the pay-order screen under Robolectric. It checks the title, then that tapping each of
 * the three payment rows makes only that row's mark visible, and finally that the left menu button
 * finishes the activity.
 */
package com.velnovo.laoshibang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.velnovo.laoshibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {

	@Test
	public void rowMarksMethodAndBackCloses() {
		PayOrderActivity a = Robolectric.buildActivity(PayOrderActivity.class).setup().get();
		assertEquals("支付订单", ((TextView) a.findViewById(R.id.title)).getText().toString());
		int[] rows = { R.id.rl_weixin, R.id.rl_zhifubao, R.id.rl_yinhangka };
		int[] marks = { R.id.i_weixin, R.id.i_zhifubao, R.id.i_yinhangka };
		for (int r = 0; r < 3; r++) {
			a.findViewById(rows[r]).performClick();
			for (int m = 0; m < 3; m++) {
				// Unselected marks must be INVISIBLE, not GONE. Checking all three marks after
				// every tap also catches a row that leaves an earlier mark showing.
				assertEquals(m == r ? View.VISIBLE : View.INVISIBLE, a.findViewById(marks[m]).getVisibility());
			}
		}
		a.findViewById(R.id.menu_left).performClick();
		assertTrue(a.isFinishing());
	}
}
