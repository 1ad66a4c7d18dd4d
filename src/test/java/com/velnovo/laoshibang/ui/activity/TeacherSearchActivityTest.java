/*
 * Types into the teacher search box, checks the resulting row counts, opens one result and clears
 * the search. The expected counts follow ApiServer's /teachers filter, which keeps each teacher
 * whose username, label, subjects or school contains the keyword; an absent keyword counts as
 * empty and matches all.
 */
package com.velnovo.laoshibang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.TestNet;
import com.velnovo.laoshibang.datastructure.QaToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TeacherSearchActivityTest {

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    private static int rows(ListView lv) {
        // Footer views are counted by the adapter, so they are subtracted to leave teacher rows
        // only.
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    private static int more(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // Builds the last adapter item, which is the footer, and returns the visibility of its
        // first child.
        return ((ViewGroup) a.getView(a.getCount() - 1, null, lv)).getChildAt(0).getVisibility();
    }

    @Test
    public void typeNewWordClearAndOpen() throws Exception {
        TestNet.start(RuntimeEnvironment.getApplication());
        TeacherSearchActivity a = Robolectric.buildActivity(TeacherSearchActivity.class).setup().get();
        EditText et = a.findViewById(R.id.et_search);
        final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_teacher)).getRefreshableView();
        et.setText("王");
        TestNet.await(() -> rows(lv) == 1);
        et.setText("老师");
        // The wait is for the count to leave 1 rather than to reach 3, so that a wrong count fails
        // the assertion below instead of timing out.
        TestNet.await(() -> rows(lv) != 1);
        assertEquals(3, rows(lv));
        // With all three results loaded, the footer's first child is expected to be GONE.
        assertEquals(View.GONE, more(lv));

        lv.performItemClick(null, 1, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(TeacherDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2002", i.getStringExtra("teacherId"));
        QaToken t = (QaToken) i.getSerializableExtra("TOKEN");
        assertEquals(QaToken.QaType.CALL_S2T, t.getType());
        assertEquals("2002", t.getTeacher().getId());

        a.findViewById(R.id.iv_search_clear).performClick();
        assertEquals(0, rows(lv));
    }
}
