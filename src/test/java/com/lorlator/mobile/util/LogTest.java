/*
 * Robolectric tests of the SDK's Log wrapper. It writes to logcat, read back through ShadowLog, to
 * an optional handler and, in debug mode, to media_sdk.log in SdkEnvironment.debugOutputDir.
 * tearDown puts the static state back to level ERROR, with logging and debug off, no handler and
 * an empty directory, so every test starts the same way.
 */
package com.lorlator.mobile.util;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final List<String> handled = new ArrayList<String>();

	@After public void tearDown() {
		Log.setLogLevel(android.util.Log.ERROR);
		Log.enableLogging(false);
		Log.setLogHandle(null);
		Log.enableDebug(false);
		SdkEnvironment.debugOutputDir = "";
	}

	/**
	 * Joins the messages logged under tag, each followed by ';', which gives "e1;v1;" for two
	 * items.
	 */
	private static String logged(String tag) {
		StringBuilder s = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) s.append(item.msg).append(';');
		return s.toString();
	}

	@Test
	public void levelsHandleAndFile() throws Exception {
		SdkEnvironment.debugOutputDir = tmp.getRoot().getPath();
		Log.setLogHandle(handled::add);
		Log.enableDebug(true);
		Log.w("t", "w1");
		Log.e("t", "e1");
		Log.setLogLevel(android.util.Log.VERBOSE);
		Log.enableLogging(true);
		Log.v("t", "v1");
		Log.enableDebug(false);
		Log.i("t", "i1");

		// At the starting level ERROR, w1 is expected to be kept out of logcat while e1 gets in.
		// After VERBOSE and enableLogging, v1 and i1 appear too. Only the error reaches the
		// handler, as "tag:message".
		assertEquals("e1;v1;i1;", logged("t"));
		assertEquals(Arrays.asList("t:e1"), handled);
		String file = new String(Files.readAllBytes(new File(tmp.getRoot(), "media_sdk.log").toPath()));
		// The file is expected to hold every line logged while debug was on, including w1 below
		// the logcat level, and nothing logged after enableDebug(false).
		assertTrue(file, file.contains(" t: w1\n") && file.contains(" t: e1\n") && file.contains(" t: v1\n"));
		assertFalse(file.contains("i1"));
	}

	@Test
	public void thresholdRules() {
		Log.setLogHandle(handled::add);
		Log.setLogLevel(android.util.Log.INFO);
		// 8 is outside Android's log levels 2 to 7, so the level stays INFO and the handler
		// receives the invalid-level message.
		Log.setLogLevel(8);
		Log.d("t", "d1");
		Log.i("t", "i1");
		Log.e("t", "e1", new IllegalStateException("boom"));
		// At ASSERT even errors are filtered out, so e2 reaches neither logcat nor the handler.
		Log.setLogLevel(android.util.Log.ASSERT);
		Log.e("t", "e2");

		assertEquals("i1;e1;", logged("t"));
		assertEquals(2, handled.size());
		assertEquals("yy-video:invalid log level->8", handled.get(0));
		// A handler entry for an error with a throwable is "tag:message", then a newline, then the
		// stack trace.
		assertTrue(handled.get(1).startsWith("t:e1\njava.lang.IllegalStateException: boom\n\tat "));
	}
}
