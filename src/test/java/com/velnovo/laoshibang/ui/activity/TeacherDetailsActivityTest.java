/*
 * Opens the teacher details screen with a teacherId extra and an optional TOKEN after
 * TestNet.start, and waits with TestNet.await until the loaded text appears. It then checks the
 * header, the follow toggle, the connect button's intent, the third status tab and the toast for
 * an unknown id; tearDown calls ApiServer.stop.
 */
package com.velnovo.laoshibang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.TestNet;
import com.velnovo.laoshibang.datastructure.QaToken;
import com.velnovo.laoshibang.util.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TeacherDetailsActivityTest {

    @Before
    public void setUp() {
        TestNet.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // ApiServer.stop does nothing when no server is open, so it is harmless after a test that
        // already stopped it.
        ApiServer.stop();
    }

    private static TeacherDetailsActivity open(Intent i) {
        return Robolectric.buildActivity(TeacherDetailsActivity.class, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headerFollowUnfollowAndConnect() throws Exception {
        QaToken token = QaToken.allocate();
        final TeacherDetailsActivity a = open(new Intent().putExtra("teacherId", "2001").putExtra("TOKEN", token));
        TestNet.await(() -> text(a, R.id.teach_name_tv).equals("王老师"));
        assertEquals("学科：初中数学", text(a, R.id.subject_tv));
        assertEquals("答疑记录 156", text(a, R.id.ans_record_tv));
        assertEquals("综合评分 4.8", text(a, R.id.comprehensive_score_tv));
        assertEquals("关注 58", text(a, R.id.care_num_tv));
        assertEquals("+ 关注", text(a, R.id.care_tv));

        a.findViewById(R.id.care_tv).performClick();
        // ApiServer changes followed and moves followedCount by one only when the requested state
        // differs, so two taps take the count from 58 to 59 and back to 58.
        TestNet.await(() -> text(a, R.id.care_num_tv).equals("关注 59"));
        assertEquals("已关注", text(a, R.id.care_tv));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.care_tv).performClick();
        TestNet.await(() -> text(a, R.id.care_num_tv).equals("关注 58"));
        assertEquals("+ 关注", text(a, R.id.care_tv));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.line_t_btn).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(ConnectTeacherActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("2001", call.getStringExtra("teacherId"));
        // assertSame requires the very token object passed in to be forwarded, not a copy built
        // from its fields.
        assertSame(token, call.getSerializableExtra("TOKEN"));
    }

    @Test
    public void statusTabsAndUnknownTeacher() throws Exception {
        PreferencesUtil.getSharedPreference(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isShowRank", true).commit();
        final TeacherDetailsActivity busy = open(new Intent().putExtra("teacherId", "2002").putExtra("TOKEN", QaToken.allocate()));
        ((ViewGroup) ((ViewGroup) busy.findViewById(R.id.mPagerTitle)).getChildAt(0)).getChildAt(2).performClick();
        // The tap above hits the third child of the first child of mPagerTitle, and this wait
        // lasts until that teacher's queue count is shown.
        TestNet.await(() -> text(busy, R.id.queue_num_tv).equals("2 人答疑中"));
        assertEquals(3, ((ViewPager) busy.findViewById(R.id.mViewPager)).getAdapter().getCount());
        assertEquals("综合评分 4.5", text(busy, R.id.tv_rank));
        // This screen is opened without a TOKEN extra and is expected to keep the connect button
        // disabled.
        final TeacherDetailsActivity off = open(new Intent().putExtra("teacherId", "2003"));
        TestNet.await(() -> text(off, R.id.teach_name_tv).equals("张老师"));
        assertFalse(off.findViewById(R.id.line_t_btn).isEnabled());
        open(new Intent().putExtra("teacherId", "9"));
        // ApiServer answers an unknown teacher id with a 404 carrying exactly this message.
        TestNet.await(() -> "老师不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followTapWhileDetailsAreMissing() throws Exception {
        // With the server down the first load fails, and the server is restarted only after that
        // failure's toast. The tap below therefore comes while the details were never loaded.
        ApiServer.stop();
        final TeacherDetailsActivity a = open(new Intent().putExtra("teacherId", "2001"));
        TestNet.await(() -> ShadowToast.getTextOfLatestToast() != null);
        TestNet.start(RuntimeEnvironment.getApplication());
        a.findViewById(R.id.care_tv).performClick();
        final long end = System.currentTimeMillis() + 1000;
        // The one-second wait leaves time for any request the tap sent before the unchanged button
        // text is checked.
        TestNet.await(() -> System.currentTimeMillis() > end);
        assertEquals("+ 关注", text(a, R.id.care_tv));
    }
}
