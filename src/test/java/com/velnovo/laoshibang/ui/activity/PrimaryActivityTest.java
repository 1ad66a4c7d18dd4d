/*
 * Checks that the main screen's list shows seven entries in a fixed order and that clicking each
 * one starts its own activity. The names and screens arrays are paired by index, so adding an
 * entry means extending both.
 */
package com.velnovo.laoshibang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.velnovo.laoshibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrimaryActivityTest {

	@Test
	public void entriesOpenTheirScreens() {
		PrimaryActivity a = Robolectric.buildActivity(PrimaryActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_entries);
		String[] names = { "找老师", "购买套餐", "我的套餐", "我的钱包", "答疑价格", "支付订单", "关于我们" };
		Class<?>[] screens = { TeacherSearchActivity.class, PackageOrderActivity.class, PackageActivity.class,
				BalanceActivity.class, AnswersPriceActivity.class, PayOrderActivity.class, AboutActivity.class };
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) list.getChildAt(i)).getText().toString());
			list.performItemClick(list.getChildAt(i), i, i);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start caused by its own click.
			assertEquals(screens[i].getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
