/*
 * Opens the question detail screen with a question number passed as "msgid" and checks several
 * cases: how the answer, follow-ups and voice note are shown, how a new follow-up is posted, and
 * how unanswered, other-teacher and unknown questions look. open notes the child count of
 * rl_content just after setup, advances the main looper 500 ms, then waits until the count is back
 * to that value, which it treats as the end of loading. MediaManager keeps playback state
 * statically, so tearDown releases it as well as stopping the server.
 */
package com.velnovo.laoshibang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.TestNet;
import com.velnovo.laoshibang.ui.widget.recoder.MediaManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AskDetailsActivityTest {
	/**
	 * Set by open; each later open replaces it with a new activity.
	 */
	private AskDetailsActivity a;

	@After
	public void tearDown() {
		MediaManager.release();
		ApiServer.stop();
	}

	private void open(String qn) throws Exception {
		TestNet.start(RuntimeEnvironment.getApplication());
		a = Robolectric.buildActivity(AskDetailsActivity.class, new Intent().putExtra("msgid", qn)).setup().get();
		final ViewGroup content = (ViewGroup) a.findViewById(R.id.rl_content);
		final int n = content.getChildCount();
		// Advancing the looper lets delayed startup work run before the wait begins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		TestNet.await(() -> content.getChildCount() == n);
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Assumes every child of the given container is a TextView.
	 */
	private String row(int list, int i) {
		return ((TextView) ((ViewGroup) a.findViewById(list)).getChildAt(i)).getText().toString();
	}

	private int rows(int list) {
		return ((ViewGroup) a.findViewById(list)).getChildCount();
	}

	@Test
	public void questionAnswerAndFollowUps() throws Exception {
		open("5001");
		assertEquals("小明", text(R.id.tv_detail_name));
		assertEquals("初二数学", text(R.id.tv_detail_grade));
		assertEquals("王老师", text(R.id.tv_detail_name_teacher));
		assertEquals("先把含x的项移到等号左边，再合并同类项，得 x = 3。", text(R.id.tv_teacher_answer));
		// One follow-up and one teacher reply come from the server, each row prefixed with its
		// label.
		assertEquals(1, rows(R.id.ll_detail_again));
		assertEquals("追问： 为什么要先移项？", row(R.id.ll_detail_again, 0));
		assertEquals(1, rows(R.id.ll_detail_again_teacher));
		assertEquals("回答追问： 移项后未知数在同一边，才能合并。", row(R.id.ll_detail_again_teacher, 0));

		((TextView) a.findViewById(R.id.et_answer)).setText("还是不懂");
		// Posting appends the typed text as a second row once the server replies, and clears the
		// input.
		a.findViewById(R.id.btn_add_answer).performClick();
		TestNet.await(() -> rows(R.id.ll_detail_again) == 2);
		assertEquals("追问： 还是不懂", row(R.id.ll_detail_again, 1));
		assertEquals("", text(R.id.et_answer));

		// With the input now empty, the click only posts a toast, which idle() lets run; no row is
		// added.
		a.findViewById(R.id.btn_add_answer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入追问内容", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows(R.id.ll_detail_again));
	}

	@Test
	public void voiceNotePlaysAndAnimates() throws Exception {
		// Gives the shadow player a 1000 ms clip, so playback can start and later finish by
		// itself.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(""), new ShadowMediaPlayer.MediaInfo(1000, 0));
		open("5001");
		ImageView icon = (ImageView) a.findViewById(R.id.iv_detail_voice);
		// The first click starts playback and the animated icon, and the second click stops both.
		icon.performClick();
		assertTrue(MediaManager.isPlay());
		assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
		icon.performClick();
		assertFalse(MediaManager.isPlay());
		assertFalse(icon.getDrawable() instanceof AnimationDrawable);
		// The third click plays again; after 2 s, past the 1000 ms clip, completion stops playback
		// and restores the static icon.
		icon.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(MediaManager.isPlay());
		assertFalse(icon.getDrawable() instanceof AnimationDrawable);
	}

	@Test
	public void unansweredUntimedAndUnknownQuestions() throws Exception {
		// An unanswered question hides the teacher block and the follow-up input and shows no
		// rows.
		open("5002");
		assertEquals("高一物理", text(R.id.tv_detail_grade));
		assertEquals(View.GONE, a.findViewById(R.id.ll_detail_teacher).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.add_answer_layout).getVisibility());
		assertEquals(0, rows(R.id.ll_detail_again) + rows(R.id.ll_detail_again_teacher));
		open("5003");
		assertEquals("张老师", text(R.id.tv_detail_name_teacher));
		assertEquals("初一语文", text(R.id.tv_detail_grade));
		// An unknown number shows the server's not-found message as a toast.
		open("9999");
		assertEquals("问题不存在", ShadowToast.getTextOfLatestToast());
	}
}
