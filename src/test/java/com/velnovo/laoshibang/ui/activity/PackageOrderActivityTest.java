/*
 * Checks that the package list follows the user's grade. With a stored grade type, the list loads
 * that grade's packages, and choosing a grade from the button's popup reloads it. With no stored
 * grade, the screen starts CompleteInfoActivity for a result, shows a default list meanwhile and
 * reloads once the result arrives. ids joins the loaded package ids into one space-separated
 * string, so a whole list can be compared at once.
 */
package com.velnovo.laoshibang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.TestNet;
import com.velnovo.laoshibang.datastructure.OrderPackage;
import com.velnovo.laoshibang.util.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PackageOrderActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestNet.start(app);
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /**
     * Reads OrderPackage items from the refreshable view's adapter; trim drops the trailing space,
     * and an empty list gives "".
     */
    private static String ids(Activity a) {
        ListAdapter ad = ((PullToRefreshListView) a.findViewById(R.id.lv_package)).getRefreshableView().getAdapter();
        String s = "";
        for (int i = 0; i < ad.getCount(); i++) {
            s += ((OrderPackage) ad.getItem(i)).getId() + " ";
        }
        return s.trim();
    }

    @Test
    public void storedGradeThenPopupGradeReplacesList() throws Exception {
        // Stored before the activity is created, so the first load already uses this grade type.
        PreferencesUtil.getSharedPreference(app).edit().putString("UserGradeType", "Junior").commit();
        final PackageOrderActivity a = Robolectric.buildActivity(PackageOrderActivity.class).setup().get();
        TestNet.await(() -> ids(a).equals("311 312"));
        assertEquals("初中", a.btRight.getText().toString());
        a.btRight.performClick();
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        // The third option picks the high-school grade and dismisses the popup.
        p.getContentView().findViewById(R.id.rb_set_3).performClick();
        assertFalse(p.isShowing());
        assertEquals("高中", a.btRight.getText().toString());
        // The old list stays until the reload finishes, so the wait is for any change before
        // checking the new ids.
        TestNet.await(() -> !ids(a).equals("311 312"));
        assertEquals("321 322", ids(a));
    }

    @Test
    public void noGradeAsksForOneThenReloads() throws Exception {
        final PackageOrderActivity a = Robolectric.buildActivity(PackageOrderActivity.class).setup().get();
        // With no stored grade, the request for one is started during setup.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CompleteInfoActivity.class.getName(), asked.intent.getComponent().getClassName());
        TestNet.await(() -> ids(a).equals("301 302"));
        // The grade screen is built from the intent it was started with; choosing high school
        // finishes it with RESULT_OK, and the test hands that result back to the list screen with
        // receiveResult.
        CompleteInfoActivity c = Robolectric.buildActivity(CompleteInfoActivity.class, asked.intent).setup().get();
        c.findViewById(R.id.rb_complete_high).performClick();
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
        TestNet.await(() -> !ids(a).equals("301 302"));
        assertEquals("321 322", ids(a));
        assertEquals("高中", a.btRight.getText().toString());
    }
}
