/*
 * Opens the package usage list for a package id and checks paging. The first page holds ten bills;
 * the footer view loads two more and then hides; pull-to-refresh goes back to the first ten. The
 * list adapter is wrapped in a HeaderViewListAdapter, so bill counts come from the wrapped
 * adapter, while the footer is the wrapper's last row.
 */
package com.velnovo.laoshibang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.TestNet;
import com.velnovo.laoshibang.datastructure.PackageBill;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PackageConsumeActivityTest {

    /**
     * Set by open so that more() can pass it as the parent view.
     */
    private PullToRefreshListView list;

    @Before
    public void setUp() {
        TestNet.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    private HeaderViewListAdapter open(String pkg) {
        PackageConsumeActivity a = Robolectric.buildActivity(PackageConsumeActivity.class,
                new Intent().putExtra("package", pkg)).setup().get();
        list = a.findViewById(R.id.pl_consume);
        // Runs 300 ms of main-looper time so startup work has posted before the adapter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return (HeaderViewListAdapter) list.getRefreshableView().getAdapter();
    }

    /**
     * Builds the wrapper's last row, the footer, and returns its first child, the view that loads
     * more.
     */
    private View more(HeaderViewListAdapter a) {
        return ((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0);
    }

    @Test
    public void pagesToTheEndAndRefreshes() throws Exception {
        final HeaderViewListAdapter a = open("9001");
        TestNet.await(() -> a.getWrappedAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, more(a).getVisibility());
        more(a).performClick();
        TestNet.await(() -> a.getWrappedAdapter().getCount() == 12);
        // The wrapper's position 11 holds a bill from the extra page.
        assertEquals("2015-06-16 20:25", ((PackageBill) a.getItem(11)).getTime());
        // After two extra bills the server has no more, so the footer hides.
        assertEquals(View.GONE, more(a).getVisibility());
        list.setRefreshing();
        // Refreshing replaces the list rather than appending, so it goes back to 10 bills with the
        // footer shown.
        TestNet.await(() -> a.getWrappedAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, more(a).getVisibility());
    }

    @Test
    public void unknownPackageShowsServerMessage() throws Exception {
        open("1");
        // For unknown package "1" the server's error message is shown as a toast.
        TestNet.await(() -> "套餐不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
