/*
 * Checks that the parent QR-code screen polls the server until the order is paid. It gets its
 * order and code by going through the balance top-up screen, waits for the QR image, then measures
 * poll delays from the main looper's next scheduled task. The first check is 10 s away and later
 * ones every 3 s. Polling halts on stop, resumes on restart and ends with RESULT_OK once the
 * server marks the order paid.
 */
package com.velnovo.laoshibang.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.GridView;
import android.widget.ImageView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.TestNet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ParentChargeActivityTest {
    /**
     * The intent the top-up screen sent, carrying ORDER and CODE; it is also used to mark that
     * order paid.
     */
    private Intent qr;

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /**
     * Picks the first card, presses parent pay, builds the QR screen from the captured intent and
     * waits until its code image is set.
     */
    private ActivityController<ParentChargeActivity> open() throws Exception {
        TestNet.start(RuntimeEnvironment.getApplication());
        BalanceChargeActivity b = Robolectric.buildActivity(BalanceChargeActivity.class).setup().get();
        GridView gv = (GridView) b.findViewById(R.id.gv_card);
        TestNet.await(() -> gv.getCount() == 3);
        gv.performItemClick(null, 0, 0);
        b.findViewById(R.id.pay_parent_btn).performClick();
        TestNet.await(() -> (qr = shadowOf(b).getNextStartedActivity()) != null);
        ActivityController<ParentChargeActivity> c = Robolectric.buildActivity(ParentChargeActivity.class, qr).setup();
        ImageView iv = (ImageView) c.get().findViewById(R.id.iv_code);
        TestNet.await(() -> iv.getDrawable() != null);
        return c;
    }

    /**
     * Delay in ms until the next main-looper task, and a scheduled time of 0 is treated as nothing
     * queued; for example, a task at uptime 25000 read at uptime 15000 gives 10000.
     */
    private long nextPoll() {
        long t = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return t == 0 ? 0 : t - SystemClock.uptimeMillis();
    }

    @Test
    public void pollsUntilPaid() throws Exception {
        ParentChargeActivity a = open().get();
        assertEquals(10000, nextPoll());
        // Running the first poll sends a request, and once its answer has been handled, the next
        // poll is 3 s away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestNet.await(() -> nextPoll() > 0);
        assertEquals(3000, nextPoll());
        assertFalse(a.isFinishing());
        // After the order is marked paid, the next poll finishes the screen with RESULT_OK and
        // leaves nothing scheduled.
        ApiServer.markPaid(qr.getStringExtra("ORDER"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestNet.await(() -> a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(0, nextPoll());
    }

    @Test
    public void stopHaltsPollingAndRestartResumesIt() throws Exception {
        ActivityController<ParentChargeActivity> c = open();
        // Stopping the activity removes the pending poll.
        c.pause().stop();
        assertEquals(0, nextPoll());
        ApiServer.markPaid(qr.getStringExtra("ORDER"));
        // Restart schedules a poll 3 s out, which finds the order already paid.
        c.restart();
        assertEquals(3000, nextPoll());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestNet.await(() -> c.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
    }

    @Test
    public void closesWithoutOrderOrCode() throws Exception {
        // Only create() is run here: an intent with CODE but no ORDER finishes the screen at once,
        // cancelled, with a QR failure toast.
        ParentChargeActivity a = Robolectric.buildActivity(ParentChargeActivity.class, new Intent().putExtra("CODE", "x")).create().get();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals("生成二维码失败", ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertion can only see a toast from the second activity.
        ShadowToast.reset();
        // An intent with ORDER but no CODE fails the same way, and no poll is scheduled.
        a = Robolectric.buildActivity(ParentChargeActivity.class, new Intent().putExtra("ORDER", "20150001")).setup().get();
        assertTrue(a.isFinishing());
        assertEquals("生成二维码失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, nextPoll());
    }
}
