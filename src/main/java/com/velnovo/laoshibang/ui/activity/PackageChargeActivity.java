/*
 * Runs checkout for a subscription package passed in the launching intent. It shows the package
 * price against the wallet balance, then creates an order and, unless the server marks it as paid
 * from the balance, signs it for the chosen method and hands it to Alipay, WeChat or a QR-code
 * screen. Every outcome (balance pay, SDK callback, WeChat broadcast) is posted as PAY_MESSAGE and
 * handled in handleMessage. The order and the progress view are kept in fields because later
 * callbacks and result screens need them. The follow-up screens come back through onActivityResult
 * using request codes 17 (success), 18 (failure) and 19 (QR code).
 */
package com.velnovo.laoshibang.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.pay.IPay;
import com.velnovo.laoshibang.component.pay.PayCallBack;
import com.velnovo.laoshibang.component.pay.PayResult;
import com.velnovo.laoshibang.component.pay.ali.AliPay;
import com.velnovo.laoshibang.component.pay.weixin.WeiXinPay;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.datastructure.Balance;
import com.velnovo.laoshibang.datastructure.Order;
import com.velnovo.laoshibang.datastructure.OrderPackage;
import com.velnovo.laoshibang.net.ResponseHandler;
import com.velnovo.laoshibang.net.parser.BalanceParser;
import com.velnovo.laoshibang.net.parser.OrderParser;
import com.velnovo.laoshibang.ui.widget.MutexGroup;
import com.velnovo.laoshibang.util.AlertUtil;
import com.mj.ahttp.NetTool;
import com.mj.ahttp.RequestParameter;

import org.json.JSONObject;

/**
 * 收费页面
 * 点击支付按钮后应该下单
 */
public class PackageChargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled once in initView from the package and balance; billTv gets the amount still owed from
     * calculateBill.
     */
    private TextView orderName;
    private TextView orderPrice;
    private TextView balanceTv;
    private TextView billTv;

    /**
     * Holds the chosen payment method; signOrder's switch and parser both read its checked id, so
     * it is disabled while an order is in flight.
     */
    private MutexGroup mutexGroup;

    /**
     * Labelled "确认支付" when the balance covers the price, and relabelled by calculateBill when it
     * does not.
     */
    private Button pay;
    /**
     * Hidden until calculateBill finds the balance short; it orders with the method selection
     * cleared.
     */
    private View payParent;

    private OrderPackage mOrderPackage;
    private Balance mBalance;

    /**
     * Progress view created in buildOrder's onPreRequest; it is hidden on balance pay, on order
     * failure, or after signing finishes.
     */
    private View pb;
    private IPay aliPay;
    private IPay wxPay;

    /**
     * Order returned by buildOrder, passed to TradeSuccessActivity on success and on the QR-code
     * path.
     */
    private Order order;

    /**
     * Registered only after a WeChat payment starts. It maps the broadcast category to a result
     * code: success gives 1, cancel gives 6, and anything else, including the fail category, gives
     * 3, which handleMessage treats as failure.
     */
    private BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getCategories().contains("com.velnovo.laoshibang.wxpay.success")) { // 支付成功
                mHandler.sendMessage(mHandler.obtainMessage(PAY_MESSAGE, new PayResult(1, "")));
            } else if (intent.getCategories().contains("com.velnovo.laoshibang.wxpay.cancel")) { // 取消支付
                mHandler.sendMessage(mHandler.obtainMessage(PAY_MESSAGE, new PayResult(6, "")));
            } else {  // 失败
                mHandler.sendMessage(mHandler.obtainMessage(PAY_MESSAGE, new PayResult(3, "")));
            }

            // One result per payment, so the receiver removes itself; registerWXPay adds it again
            // for the next attempt.
            unRegisterWXPay();
        }
    };

    /**
     * Shared by both SDKs; it routes their results through the handler into handleMessage.
     */
    private PayCallBack payCallBack = new PayCallBack() {
        @Override
        public void onResult(PayResult result) {
            mHandler.sendMessage(mHandler.obtainMessage(PAY_MESSAGE, result));
        }
    };

    /**
     * The what value for every payment outcome posted to mHandler.
     */
    final int PAY_MESSAGE = 1;

    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_charge);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initView() {
        setMenuTitle("支付订单");
        setMenuLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        orderName = (TextView) findViewById(R.id.tv_order_name);
        orderPrice = (TextView) findViewById(R.id.tv_order_price);
        balanceTv = (TextView) findViewById(R.id.tv_balance);
        billTv = (TextView) findViewById(R.id.total_price_tv);

        mutexGroup = (MutexGroup) findViewById(R.id.mg_pay);

        findViewById(R.id.rl_wx).setOnClickListener(this);
        findViewById(R.id.rl_ali).setOnClickListener(this);
        findViewById(R.id.rl_union).setOnClickListener(this);

        pay = (Button) findViewById(R.id.pay_btn);

        pay.setOnClickListener(this);
        pay.setText("确认支付");


        payParent = findViewById(R.id.pay_parent_btn);

        payParent.setVisibility(View.GONE);

        // The package must come in as a Serializable extra named "package"; without it the screen
        // closes at once.
        mOrderPackage = (OrderPackage) getIntent().getSerializableExtra("package");

        if (mOrderPackage == null) {
            AlertUtil.showToast(this, "该套餐不可以购买!");
            finish();
        } else {
            orderName.setText(String.format("订单名称: %1$s", mOrderPackage.getName()));
            // Price shown to two decimals, e.g. 30 becomes "30.00元".
            orderPrice.setText(String.format("订单金额: %1$.2f元", mOrderPackage.getPrice()));
            // The bill depends on the balance, so calculateBill runs only once this request
            // answers.
            loadBalance();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ali:
                mutexGroup.check(R.id.rb_ali);
                break;
            case R.id.rl_wx:
                mutexGroup.check(R.id.rb_wx);
                break;
            case R.id.rl_union:
                mutexGroup.check(R.id.rb_union_pay);
                break;
            // Orders with the current method selection; if the server reports balance pay, no
            // method is used.
            case R.id.pay_btn: // 下单
                mutexGroup.setEnabled(false);
                buildOrder();
                break;
            // Clears the method selection before ordering, so signOrder and its parser take their
            // default branch.
            case R.id.pay_parent_btn:
                mutexGroup.setEnabled(false);
                mutexGroup.clearCheck();
                buildOrder();
                break;
        }
    }

    /**
     * 计算能不能余额支付
     */
    private void calculateBill() {

        // Amount still owed, floored at zero. E.g. price 30.00 and balance 12.50 give 17.50: the
        // main button becomes "自己支付" and the parent button appears. A balance of 50 gives 0, and
        // the single "确认支付" button stays.
        double bill = mOrderPackage.getPrice() - mBalance.getAmount();

        if (bill < 0) {
            bill = 0;
        }

        if (bill == 0) {
            pay.setOnClickListener(this);
        } else {
            pay.setText("自己支付");
            payParent.setVisibility(View.VISIBLE);
            payParent.setOnClickListener(this);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append("还需支付: ");

        final String va = String.format("%1$.2f元", bill);
        final SpannableString ss = new SpannableString(va);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_x)), 0, va.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        billTv.setText(ssb);
    }

    /**
     * 触发订单创建
     */
    private void buildOrder() {
        // First step of payment: the server creates an order for the package id and decides
        // whether the wallet balance pays for it.
        RequestParameter rp = RequestParameter.build("http://api.tutor-app.example/order/subscription");
        rp.put("subscriptionId", mOrderPackage.getId());
        NetTool.Instance().post(rp, new ResponseHandler<Order>(this) {
            @Override
            public Order parser(String response) throws Exception {
                return new OrderParser().parse(response);
            }

            @Override
            public void onSuccess(RequestParameter requestParameter, Order response) {
                order = response;
                // Balance-paid orders skip signing; the progress view is hidden here because
                // signOrder's onPostRequest never runs for them.
                if (response.isBalancePay()) { // 余额支付

                    AlertUtil.hideProgressView(pb, PackageChargeActivity.this);
                    mHandler.sendMessage(mHandler.obtainMessage(PAY_MESSAGE, new PayResult(1, "余额支付")));

                } else {
                    signOrder(response);
                }
            }

            @Override
            public void onPreRequest(RequestParameter requestParameter) {
                pb = AlertUtil.showProgressView(PackageChargeActivity.this, null, null, "加载中...");
            }

            @Override
            public void onFailure(RequestParameter requestParameter, Exception e) {
                super.onFailure(requestParameter, e);
                AlertUtil.showToast(PackageChargeActivity.this, "创建订单失败");
                AlertUtil.hideProgressView(pb, PackageChargeActivity.this);
                // Lets the user pick a method again after a failed order.
                mutexGroup.setEnabled(true);
            }
        });
    }

    /**
     * Second step: asks the server to sign the order for the selected method, then starts that
     * method's payment with the returned string.
     */
    private void signOrder(final Order order) {

        final String type;
        // pay type

        switch (mutexGroup.getCheckedRadioButtonId()) {
            case R.id.rb_ali:
                type = "alipayMobile";
                break;
            case R.id.rb_wx:
                type = "wechat";
                break;
            // Any other selection, including none, is sent as the QR-code method.
            default: // union method
                type = "wechatQRCode";
                break;

        }

        // sign order
        RequestParameter rp = RequestParameter.build("http://api.tutor-app.example/payment");
        rp.put("order_number", order.getId());
        rp.put("payment_method", type);
        NetTool.Instance().post(rp, new ResponseHandler<String>(this) {
            @Override
            public String parser(String response) throws Exception {

                JSONObject object = new JSONObject(response);

                // Each method returns its payload in a different place: Alipay in "info", WeChat
                // in "data", and the QR method in data.code_url. The parser reads the same
                // selection the request was built from.
                if (mutexGroup.getCheckedRadioButtonId() == R.id.rb_ali) {
                    return object.optString("info");
                } else if (mutexGroup.getCheckedRadioButtonId() == R.id.rb_wx) {
                    return object.optString("data");
                } else { // union method
                    return object.getJSONObject("data").optString("code_url");
                }
            }

            @Override
            public void onSuccess(RequestParameter requestParameter, String response) {

                switch (mutexGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_ali:
                        // SDK wrappers are created lazily and reused across attempts on this
                        // screen.
                        if (aliPay == null) {
                            aliPay = new AliPay(PackageChargeActivity.this);
                        }
                        aliPay.pay(response, payCallBack);
                        break;
                    case R.id.rb_wx:
                        if (wxPay == null) {
                            wxPay = new WeiXinPay(PackageChargeActivity.this);
                        }
                        wxPay.pay(response, payCallBack);
                        // The WeChat result arrives later as a broadcast, so the receiver is
                        // registered right after the payment starts.
                        registerWXPay();
                        break;
                    default:
                        // The QR code and order number go to ParentChargeActivity; its outcome
                        // returns as request code 19.
                        Intent dialogIntent = new Intent(PackageChargeActivity.this, ParentChargeActivity.class);
                        dialogIntent.putExtra("CODE", response);
                        dialogIntent.putExtra("ORDER", requestParameter.get("order_number"));
                        startActivityForResult(dialogIntent, 19);
                        break;
                }
            }

            @Override
            public void onFailure(RequestParameter requestParameter, Exception e) {
                super.onFailure(requestParameter, e);
                AlertUtil.showToast(PackageChargeActivity.this, "创建订单失败");
            }

            @Override
            public void onPostRequest(RequestParameter requestParameter) {
                // Runs after both success and failure, so the progress view from buildOrder is
                // always hidden here.
                AlertUtil.hideProgressView(pb, PackageChargeActivity.this);
            }
        });

    }

    /**
     * The action and categories match what wxReceiver checks when a WeChat result is broadcast.
     */
    private void registerWXPay() {
        IntentFilter filter = new IntentFilter("com.velnovo.laoshibang.wxpay");
        filter.addCategory("com.velnovo.laoshibang.wxpay.success");
        filter.addCategory("com.velnovo.laoshibang.wxpay.fail");
        filter.addCategory("com.velnovo.laoshibang.wxpay.cancel");
        registerReceiver(wxReceiver, filter);
    }

    private void unRegisterWXPay() {
        // unregisterReceiver throws if the receiver is not registered, as after a result has
        // already arrived or when WeChat was never used, so the exception is swallowed.
        try {
            unregisterReceiver(wxReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

        switch (msg.what) {
            case PAY_MESSAGE: { // 支付结果
                final PayResult rs = (PayResult) msg.obj;
                // Codes handled: 1 success, 6 cancel, 5 wallet app missing; any other code counts
                // as failure.
                switch (rs.getCode()) {
                    case 1: { // 支付成功
                        Intent successIntent = new Intent(PackageChargeActivity.this, TradeSuccessActivity.class);
                        successIntent.putExtra("order", order);
                        startActivityForResult(successIntent, 17);
                        break;
                    }
                    case 6: { //  取消支付
                        AlertUtil.showToast(this, "取消支付");
                        break;
                    }
                    case 5: { // 没有检测到钱包
                        // Picks the wallet named in the toast from the current method selection.
                        AlertUtil.showToast(this,  mutexGroup.getCheckedRadioButtonId() == R.id.rb_ali ? "没有检测到支付宝钱包" : "没有检测到微信钱包");
                        break;
                    }
                    default: { // 支付失败
                        Intent failedIntent = new Intent(PackageChargeActivity.this, TradeFailedActivity.class);
                        startActivityForResult(failedIntent, 18);
                        break;
                    }
                }
                break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // After the success or failure screen returns OK, the package list is opened.
            if (requestCode == 17 || requestCode == 18) { // success or failed

                startActivity(new Intent(this, PackageActivity.class));

            } else if (requestCode == 19) { // 跳转到Dialog页面扫码或者保存二维码
                // The QR screen returning OK counts as paid, so it goes through the same success
                // screen with code 17, which in turn leads to the package list.
                Intent successIntent = new Intent(PackageChargeActivity.this, TradeSuccessActivity.class);
                successIntent.putExtra("order", order);
                startActivityForResult(successIntent, 17);
            }

        } else if (resultCode == RESULT_CANCELED) { // 取消

            if (requestCode == 19) {
                // Resets the selection to Alipay after the QR screen is cancelled and warns that
                // the payment may still go through.
                mutexGroup.check(R.id.rb_ali);
                AlertUtil.showToast(this, "如果您已经支付请稍后查看套餐");
            }

        }

    }

    /**
     * Fetches the wallet balance with no progress view; the empty pre and post hooks replace the
     * handler's defaults.
     */
    private void loadBalance() {
        RequestParameter rp = RequestParameter.build("http://api.tutor-app.example/user/balance");
        NetTool.Instance().get(rp, new ResponseHandler<Balance>(this) {
            @Override
            public Balance parser(String response) throws Exception {
                return new BalanceParser().parse(response);
            }

            @Override
            public void onSuccess(RequestParameter requestParameter, Balance response) {
                mBalance = response;
                balanceTv.setText(String.format("钱包余额: %1$.2f元", mBalance.getAmount()));
                calculateBill();
            }

            @Override
            public void onPreRequest(RequestParameter requestParameter) {

            }

            @Override
            public void onPostRequest(RequestParameter requestParameter) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the WeChat receiver in case no broadcast arrived before the screen closed.
        unRegisterWXPay();
    }
}
