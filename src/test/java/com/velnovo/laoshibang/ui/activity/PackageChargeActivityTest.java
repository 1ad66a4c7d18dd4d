/*
 * Opens the package purchase screen with an OrderPackage extra and checks how the wallet balance
 * from the server offsets the package price. It also covers the parent QR flow and its results,
 * failed order creation, and opening with no package at all. open waits until the balance text is
 * filled in, which marks the end of the balance request.
 */
package com.velnovo.laoshibang.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.TestNet;
import com.velnovo.laoshibang.datastructure.Order;
import com.velnovo.laoshibang.datastructure.OrderPackage;
import com.velnovo.laoshibang.ui.widget.MutexGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PackageChargeActivityTest {
    private PackageChargeActivity a;
    private Intent next;

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /**
     * id selects the server's package, and price is what the screen charges against the balance.
     */
    private void open(String id, double price) throws Exception {
        TestNet.start(RuntimeEnvironment.getApplication());
        OrderPackage p = new OrderPackage();
        p.setId(id);
        p.setName("套餐");
        p.setPrice(price);
        a = Robolectric.buildActivity(PackageChargeActivity.class, new Intent().putExtra("package", p)).setup().get();
        TestNet.await(() -> text(R.id.tv_balance).length() > 0);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent click(int id, Class<?> opens) throws Exception {
        a.findViewById(id).performClick();
        TestNet.await(() -> (next = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void balanceCoversOrShowsTheRest() throws Exception {
        // A balance of 50.00 covers a price of 30, so 0.00 remains, the parent button is hidden
        // and the order is paid from the balance.
        open("301", 30);
        assertEquals("钱包余额: 50.00元", text(R.id.tv_balance));
        assertEquals("还需支付: 0.00元", text(R.id.total_price_tv));
        assertEquals(View.GONE, a.findViewById(R.id.pay_parent_btn).getVisibility());
        Intent done = click(R.id.pay_btn, TradeSuccessActivity.class);
        assertTrue(((Order) done.getSerializableExtra("order")).isBalancePay());

        // With a price of 120, 120 - 50 leaves 70.00 to pay; the pay button offers self-payment
        // and the parent option is shown.
        open("322", 120);
        assertEquals("订单金额: 120.00元", text(R.id.tv_order_price));
        assertEquals("还需支付: 70.00元", text(R.id.total_price_tv));
        assertEquals("自己支付", text(R.id.pay_btn));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pay_parent_btn).getVisibility());
    }

    @Test
    public void withoutPackageClosesAndAsksNoBalance() throws Exception {
        TestNet.start(RuntimeEnvironment.getApplication());
        a = Robolectric.buildActivity(PackageChargeActivity.class).setup().get();
        // Without the extra, the screen toasts and finishes during setup.
        assertEquals("该套餐不可以购买!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // A 500 ms wall-time wait gives any balance request time to finish; the text stays empty.
        long end = System.currentTimeMillis() + 500;
        TestNet.await(() -> System.currentTimeMillis() > end);
        assertEquals("", text(R.id.tv_balance));
    }

    @Test
    public void parentQrResultsAndFailure() throws Exception {
        open("312", 100);
        Intent qr = click(R.id.pay_parent_btn, ParentChargeActivity.class);
        assertEquals("20150001", qr.getStringExtra("ORDER"));
        // A cancelled QR result switches back to Alipay and toasts advice to check the package
        // later.
        shadowOf(a).receiveResult(qr, Activity.RESULT_CANCELED, null);
        assertEquals(R.id.rb_ali, ((MutexGroup) a.findViewById(R.id.mg_pay)).getCheckedRadioButtonId());
        assertEquals("如果您已经支付请稍后查看套餐", ShadowToast.getTextOfLatestToast());
        // The second QR order gets number 20150002; its OK result opens the success screen, and
        // that screen's OK result opens PackageActivity.
        qr = click(R.id.pay_parent_btn, ParentChargeActivity.class);
        shadowOf(a).receiveResult(qr, Activity.RESULT_OK, null);
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals("20150002", ((Order) done.getSerializableExtra("order")).getId());
        shadowOf(a).receiveResult(done, Activity.RESULT_OK, null);
        assertEquals(PackageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // For package 999 order creation fails: a toast appears, nothing is started and the Alipay
        // option is enabled again.
        open("999", 10);
        a.findViewById(R.id.pay_btn).performClick();
        TestNet.await(() -> "创建订单失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.findViewById(R.id.rb_ali).isEnabled());
    }
}
