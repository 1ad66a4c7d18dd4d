/*
 * Builds the about screen, checks its version label, then checks that the agreement link starts
 * UseArgeementActivity and that the left menu button finishes the activity.
 */
package com.velnovo.laoshibang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.velnovo.laoshibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void versionAndAgreement() {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("老师来帮忙 1.0 版", ((TextView) a.findViewById(R.id.version_name_tv)).getText().toString());
		a.findViewById(R.id.use_agreement_tv).performClick();
		// getNextStartedActivity removes the intent it returns, so this checks the first and only
		// start caused by the click.
		assertEquals(UseArgeementActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.menu_left).performClick();
		assertTrue(a.isFinishing());
	}
}
