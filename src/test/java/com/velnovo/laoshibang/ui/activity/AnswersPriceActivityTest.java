/*
 * Opens the answer-price screen against the local server and checks both per-minute prices, then
 * the failure path with the server stopped. Both tests wait until the content frame holds exactly
 * one child, which they treat as the point where loading has ended.
 */
package com.velnovo.laoshibang.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.TestNet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AnswersPriceActivityTest {

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the children of the window's content frame; the tests use a count of 1 to mean that
	 * only the layout remains.
	 */
	private static int covers(Activity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount();
	}

	@Test
	public void bothPricesFromServer() throws Exception {
		TestNet.start(RuntimeEnvironment.getApplication());
		final Activity a = Robolectric.buildActivity(AnswersPriceActivity.class).setup().get();
		TestNet.await(() -> covers(a) == 1);
		// Prices are shown with two decimals, so 1 and 0.5 from the server read 1.00 and 0.50.
		assertEquals("实时答疑1.00元/分钟", text(a, R.id.tv_real_ans));
		assertEquals("限时答疑0.50元/分钟", text(a, R.id.tv_limit_ans));
	}

	@Test
	public void networkFailureToastsAndHidesProgress() throws Exception {
		TestNet.start(RuntimeEnvironment.getApplication());
		// The server is stopped right after TestNet.start, so the price request fails, a
		// connection-error toast appears and the fields stay empty.
		ApiServer.stop();
		final Activity a = Robolectric.buildActivity(AnswersPriceActivity.class).setup().get();
		TestNet.await(() -> covers(a) == 1);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.tv_real_ans));
	}
}
