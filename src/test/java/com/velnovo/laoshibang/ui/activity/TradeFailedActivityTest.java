/*
 * Checks that both buttons of the failed-trade screen set RESULT_OK and finish the activity. Each
 * button gets a fresh activity because the first click already finishes it.
 */
package com.velnovo.laoshibang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.velnovo.laoshibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeFailedActivityTest {

    @Test
    public void bothButtonsCloseWithOk() {
        for (int id : new int[] { R.id.bt_cancel, R.id.bt_redo }) {
            TradeFailedActivity a = Robolectric.buildActivity(TradeFailedActivity.class).setup().get();
            a.findViewById(id).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertTrue(a.isFinishing());
        }
    }
}
