/*
 * Builds SuspensionBallTool with a listener that records each command as cmd=value, taps its views
 * and compares the recorded list. Each build replaces tool, so later taps go to the newest one.
 */
package com.velnovo.laoshibang.ui.widget;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Color;

import com.velnovo.laoshibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuspensionBallToolTest {
	private final Context c = RuntimeEnvironment.getApplication();
	private final List<String> cmds = new ArrayList<String>();
	private SuspensionBallTool tool;

	private void build(boolean lock, long base) {
		tool = SuspensionBallTool.build(c, (cmd, v) -> cmds.add(cmd + "=" + v), lock, base, "题目", 0, 1);
	}

	private void tap(int... ids) {
		for (int id : ids)
			tool.getContentView().findViewById(id).performClick();
	}

	@Test
	public void tapsReachActionCmd() {
		build(true, 0);
		tap(R.id.ll_lock, R.id.ll_lock, R.id.ll_quit, R.id.ll_setting, R.id.iv_color_one, R.id.iv_color_three,
				R.id.iv_stroke_two, R.id.iv_stroke_three, R.id.ll_new, R.id.ll_new_pdf);
		// The stroke value is expected to be 4 times the screen density cast to int, which is 4 at
		// density 1. Only six of the ten taps are expected to reach the listener.
		int d = (int) c.getResources().getDisplayMetrics().density;
		assertEquals(Arrays.asList("1=false", "1=true", "0=null", "5=" + Color.BLUE, "4=" + 4 * d, "9=null"), cmds);
	}

	@Test
	public void timerStartsOnceAndResumes() {
		build(false, 0);
		tap(R.id.ll_timer);
		assertFalse(tool.getContentView().findViewById(R.id.ll_timer).isEnabled());
		assertTrue(cmds.get(0).startsWith("2="));
		// The time sent with command 2 follows "2=", so substring(2) recovers it. Passing it back
		// as base must leave the timer button disabled.
		build(false, Long.parseLong(cmds.get(0).substring(2)));
		assertFalse(tool.getContentView().findViewById(R.id.ll_timer).isEnabled());
	}
}
