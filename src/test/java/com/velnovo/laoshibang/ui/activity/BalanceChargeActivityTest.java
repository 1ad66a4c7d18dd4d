/*
 * Exercises the balance top-up screen: picking one of the three cards from the server, then paying
 * through the parent QR code, Alipay or WeChat, and handling each result. PayTask and WXAPIFactory
 * are steered through static setters. tearDown puts them back to status "6001", no WeChat app and
 * error code -2, and the tests treat those as a cancelled payment. click and toast wait for
 * asynchronous order creation before asserting.
 */
package com.velnovo.laoshibang.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.TestNet;
import com.velnovo.laoshibang.datastructure.Order;
import com.velnovo.laoshibang.ui.widget.MutexGroup;
import com.velnovo.laoshibang.wxapi.WXPayEntryActivity;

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
public class BalanceChargeActivityTest {
    private BalanceChargeActivity a;
    private GridView gv;
    /**
     * Set inside the wait's lambda, because getNextStartedActivity removes the intent it returns.
     */
    private Intent next;

    @Before
    public void setUp() throws Exception {
        TestNet.start(RuntimeEnvironment.getApplication());
        a = Robolectric.buildActivity(BalanceChargeActivity.class).setup().get();
        gv = (GridView) a.findViewById(R.id.gv_card);
        // Tests start only after the grid holds all three cards from the server.
        TestNet.await(() -> gv.getCount() == 3);
    }

    @After
    public void tearDown() {
        ApiServer.stop();
        // These static settings outlive a test, so they are reset to the cancel defaults.
        PayTask.setResultStatus("6001");
        WXAPIFactory.setWXAppInstalled(false);
        WXAPIFactory.setPayErrCode(-2);
    }

    /**
     * Clicks the view, waits until an activity start is recorded, checks that its class is the one
     * expected, and returns its intent.
     */
    private Intent click(int id, Class<?> opens) throws Exception {
        a.findViewById(id).performClick();
        TestNet.await(() -> (next = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Building WXPayEntryActivity with the intent the pay button sent makes it report the result
     * set through setPayErrCode and finish at once.
     */
    private void wechatAnswers() throws Exception {
        Intent entry = click(R.id.pay_btn, WXPayEntryActivity.class);
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, entry).setup().get().isFinishing());
    }

    private void toast(String text) throws Exception {
        TestNet.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chargesByParentQrAndAlipay() throws Exception {
        // Position 1 selects the second card, which costs 50.00.
        gv.performItemClick(null, 1, 1);
        assertEquals("共需支付: 50.00元", ((TextView) a.findViewById(R.id.total_price_tv)).getText().toString());
        Intent qr = click(R.id.pay_parent_btn, ParentChargeActivity.class);
        assertEquals("20150001", qr.getStringExtra("ORDER"));
        // The QR code URL embeds the same order number as the ORDER extra.
        assertEquals("weixin://wxpay/bizpayurl?pr=20150001", qr.getStringExtra("CODE"));

        // A cancelled QR result switches the method back to Alipay and toasts advice to check the
        // balance later.
        shadowOf(a).receiveResult(qr, Activity.RESULT_CANCELED, null);
        assertEquals(R.id.rb_ali, ((MutexGroup) a.findViewById(R.id.mg_pay)).getCheckedRadioButtonId());
        assertEquals("如果您已经支付请稍后查看余额", ShadowToast.getTextOfLatestToast());
        // With the default "6001" status the Alipay attempt ends in the cancel toast.
        a.findViewById(R.id.pay_btn).performClick();
        toast("取消支付");
        // Status "9000" leads to TradeSuccessActivity with a newly created order, 20150003.
        PayTask.setResultStatus("9000");
        Intent done = click(R.id.pay_btn, TradeSuccessActivity.class);
        assertEquals("20150003", ((Order) done.getSerializableExtra("order")).getId());
    }

    @Test
    public void nothingHappensWithoutACard() throws Exception {
        a.findViewById(R.id.pay_btn).performClick();
        a.findViewById(R.id.pay_parent_btn).performClick();
        // An always-true wait gives TestNet's waiting step one pass before the test checks that
        // nothing was started.
        TestNet.await(() -> true);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(R.id.rb_ali, ((MutexGroup) a.findViewById(R.id.mg_pay)).getCheckedRadioButtonId());
        assertEquals("", ((TextView) a.findViewById(R.id.total_price_tv)).getText().toString());
    }

    @Test
    public void qrPaidOpensTradeResult() throws Exception {
        gv.performItemClick(null, 0, 0);
        Intent qr = click(R.id.pay_parent_btn, ParentChargeActivity.class);
        // RESULT_OK from the QR screen opens the success screen right away with the same order,
        // and that screen's OK result opens BalanceActivity.
        shadowOf(a).receiveResult(qr, Activity.RESULT_OK, null);
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals("20150001", ((Order) done.getSerializableExtra("order")).getId());
        shadowOf(a).receiveResult(done, Activity.RESULT_OK, null);
        assertEquals(BalanceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatAndFailures() throws Exception {
        gv.performItemClick(null, 0, 0);
        a.findViewById(R.id.rl_wx).performClick();
        WXAPIFactory.setWXAppInstalled(true);
        wechatAnswers();
        // Error code -2 from WeChat gives the cancel toast.
        toast("取消支付");
        // Error code -1 opens TradeFailedActivity, and code 0 opens TradeSuccessActivity.
        WXAPIFactory.setPayErrCode(-1);
        wechatAnswers();
        TestNet.await(() -> (next = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(TradeFailedActivity.class.getName(), next.getComponent().getClassName());
        WXAPIFactory.setPayErrCode(0);
        wechatAnswers();
        TestNet.await(() -> (next = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(TradeSuccessActivity.class.getName(), next.getComponent().getClassName());

        // With WeChat not installed the pay click only toasts.
        WXAPIFactory.setWXAppInstalled(false);
        a.findViewById(R.id.pay_btn).performClick();
        toast("没有检测到微信钱包");

        // With the server gone, the WeChat option stays disabled while the order request is
        // pending and is enabled again once the failure toast appears.
        ApiServer.stop();
        a.findViewById(R.id.pay_btn).performClick();
        assertFalse(a.findViewById(R.id.rb_wx).isEnabled());
        toast("创建订单失败");
        assertTrue(a.findViewById(R.id.rb_wx).isEnabled());
    }
}
