/*
 * Lets the user pick a balance card and pay for it by one of several payment methods. Cards are
 * fetched into a grid on create, and tapping one marks it checked and shows its price. A pay
 * button posts an order for the checked card, then a second request fetches payment data for that
 * order in the chosen method. That data goes to a payment component or to a QR-code screen. Every
 * payment outcome comes back as a PAY_MESSAGE through the base class handler, which opens a
 * success or failure screen or shows a toast.
 */
package com.velnovo.laoshibang.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.pay.IPay;
import com.velnovo.laoshibang.component.pay.PayCallBack;
import com.velnovo.laoshibang.component.pay.PayResult;
import com.velnovo.laoshibang.component.pay.ali.AliPay;
import com.velnovo.laoshibang.component.pay.weixin.WeiXinPay;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.datastructure.BalanceCard;
import com.velnovo.laoshibang.datastructure.Order;
import com.velnovo.laoshibang.net.ResponseHandler;
import com.velnovo.laoshibang.net.parser.BalanceCardParser;
import com.velnovo.laoshibang.net.parser.OrderParser;
import com.velnovo.laoshibang.ui.activity.adapter.BalanceCardAdapter;
import com.velnovo.laoshibang.ui.widget.MutexGroup;
import com.velnovo.laoshibang.util.AlertUtil;
import com.mj.ahttp.NetTool;
import com.mj.ahttp.RequestParameter;

import java.util.List;

import org.json.JSONObject;

public class BalanceChargeActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Holds the card list and the checked position; getChecked gives the card used by the pay
     * buttons and the bill, and the callers guard against null when none is checked.
     */
    private BalanceCardAdapter mAdapter;
    private GridView mGridView;

    private TextView billTv;
    /**
     * Holds the payment method choice. signOrder, its response parser, its success handler and
     * handleMessage each read the checked id again, so the group is disabled while a payment
     * request runs to keep those reads consistent.
     */
    private MutexGroup mutexGroup;

    /**
     * Progress view from the latest request; each show replaces the reference, and a hide acts on
     * whichever view was shown last.
     */
    private View pb;
    /**
     * Order created by buildOrder, later passed to the success screen, including after a payment
     * reported back from the QR-code screen.
     */
    private Order order;

    @Override
    protected PageInfo trackPage() {
        // Null makes BaseActivity skip page start and end tracking for this screen, while
        // lifecycle tracking still runs.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_charge);

        // initView must come first, because loadCard's success handler uses the adapter and grid
        // created there.
        initView();
        loadCard();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initView() {
        setMenuTitle("充值");
        this.setMenuLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                BalanceChargeActivity.this.finish();
            }
        });

        mGridView = (GridView) findViewById(R.id.gv_card);
        mAdapter = new BalanceCardAdapter(BalanceChargeActivity.this);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped card, redraws the grid so the mark shows, and refreshes the
                // bill for the new choice.
                mAdapter.checked(position);
                mAdapter.notifyDataSetChanged();
                calculateBill(mAdapter.getChecked());
            }
        });
        billTv = (TextView) findViewById(R.id.total_price_tv);

        mutexGroup = (MutexGroup) findViewById(R.id.mg_pay);
        // Whole rows are clickable; onClick maps each row to its radio button in the group.
        findViewById(R.id.rl_wx).setOnClickListener(this);
        findViewById(R.id.rl_ali).setOnClickListener(this);
        findViewById(R.id.rl_union).setOnClickListener(this);

        findViewById(R.id.pay_btn).setOnClickListener(this);
        findViewById(R.id.pay_parent_btn).setOnClickListener(this);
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
            // Pays with the chosen method, and does nothing until a card is checked.
            case R.id.pay_btn:
                if (mAdapter.getChecked() != null) {
                    mutexGroup.setEnabled(false);
                    buildOrder(mAdapter.getChecked());
                }
                break;
            // Clearing the check makes signOrder take its default branch, so the payment goes
            // through the QR-code method and screen.
            case R.id.pay_parent_btn:
                if (mAdapter.getChecked() != null) {
                    mutexGroup.setEnabled(false);
                    mutexGroup.clearCheck();
                    buildOrder(mAdapter.getChecked());
                }
                break;
        }
    }

    private void calculateBill(BalanceCard card) {
        if (card != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("共需支付: ");

            // Formats the price with two decimals, e.g. 12.5 becomes 12.50 followed by 元, and
            // colours the whole amount; a null card leaves the previous text in place.
            String va = String.format("%1$.2f元", card.getPrice());
            SpannableString ss = new SpannableString(va);

            ss.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.orange_x)), 0, va.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);

            billTv.setText(ssb);
        }
    }

    private void loadCard() {
        RequestParameter rp = RequestParameter
                .build("http://api.tutor-app.example/point-cards");
        NetTool.Instance().get(rp, new ResponseHandler<List<BalanceCard>>(this) {
            @Override
            public List<BalanceCard> parser(String response) throws Exception {
                return new BalanceCardParser().parse(response);
            }

            @Override
            public void onSuccess(RequestParameter requestParameter, List<BalanceCard> response) {
                mAdapter.setData(response);
                mAdapter.notifyDataSetChanged();

                // After the data changes, the grid height is recomputed and the bill shows
                // whichever card the adapter reports as checked, if any.
                mAdapter.calculatorH(mGridView, BalanceChargeActivity.this);

                calculateBill(mAdapter.getChecked());
            }

            @Override
            public void onPreRequest(RequestParameter requestParameter) {
                pb = AlertUtil.showProgressView(BalanceChargeActivity.this, null,
                        null, "加载中...");
            }

            @Override
            public void onPostRequest(RequestParameter requestParameter) {
                AlertUtil.hideProgressView(pb,
                        BalanceChargeActivity.this);
            }
        });
    }

    /**
     * First payment step: posts the card id, stores the returned order and chains to signOrder.
     * There is no onPostRequest here, so on success the progress view stays up until signOrder's
     * request ends. On failure it is hidden and the payment group is re-enabled here.
     */
    private void buildOrder(BalanceCard card) {
        RequestParameter rp = RequestParameter.build("http://api.tutor-app.example/order");
        rp.put("cardId", card.getId());
        NetTool.Instance().post(rp, new ResponseHandler<Order>(this) {

            @Override
            public Order parser(String response) throws Exception {
                return new OrderParser().parse(response);
            }

            @Override
            public void onSuccess(RequestParameter requestParameter, Order response) {
                order = response;
                signOrder(response);
            }

            @Override
            public void onPreRequest(RequestParameter requestParameter) {
                pb = AlertUtil.showProgressView(BalanceChargeActivity.this, null,
                        null, "加载中...");
            }

            @Override
            public void onFailure(RequestParameter requestParameter, Exception e) {
                super.onFailure(requestParameter, e);
                AlertUtil.showToast(BalanceChargeActivity.this, "创建订单失败");
                AlertUtil.hideProgressView(pb,
                        BalanceChargeActivity.this);
                mutexGroup.setEnabled(true);
            }
        });
    }

    /**
     * Second step: maps the checked radio to a payment method string. Anything other than WeChat
     * or Alipay, including no choice at all, falls back to the QR-code method.
     */
    private void signOrder(Order order) {
        String type;

        switch (mutexGroup.getCheckedRadioButtonId()) {
            case R.id.rb_wx:
                type = "wechat";
                break;
            case R.id.rb_ali:
                type = "alipayMobile";
                break;
            default:
                type = "wechatQRCode";
                break;
        }

        RequestParameter rp = RequestParameter.build("http://api.tutor-app.example/payment");
        rp.put("order_number", order.getId());
        rp.put("payment_method", type);
        NetTool.Instance().post(rp, new ResponseHandler<String>(this) {

            @Override
            public String parser(String response) throws Exception {
                // Each method returns its payment data in a different field: Alipay in info,
                // WeChat in data, and the QR-code method as code_url inside a data object.
                JSONObject object = new JSONObject(response);
                String obj = "";
                if (mutexGroup.getCheckedRadioButtonId() == R.id.rb_ali) {
                    obj = object.optString("info");
                } else if (mutexGroup.getCheckedRadioButtonId() == R.id.rb_wx) {
                    obj = object.optString("data");
                } else {
                    obj = object.getJSONObject("data").optString("code_url");
                }
                return obj;
            }

            @Override
            public void onSuccess(RequestParameter requestParameter, String response) {
                // Hands the payment data to the matching component, which is created once and then
                // reused; both components report back through payCallBack.
                switch (mutexGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_ali:
                        if (aliPay == null) {
                            aliPay = new AliPay(BalanceChargeActivity.this);
                        }
                        aliPay.pay(response, payCallBack);
                        break;
                    case R.id.rb_wx:
                        if (wxPay == null) {
                            wxPay = new WeiXinPay(BalanceChargeActivity.this);
                        }
                        // The receiver is registered before pay is called and unregisters itself
                        // after its first broadcast, so each WeChat payment registers it again.
                        registerWXPay();
                        wxPay.pay(response, payCallBack);
                        break;
                    default:
                        // The QR-code screen gets the code URL and the order number read back from
                        // this request's parameters; its result returns under request code 19.
                        Intent qrCodeIntent = new Intent(BalanceChargeActivity.this, ParentChargeActivity.class);
                        qrCodeIntent.putExtra("CODE", response);
                        qrCodeIntent.putExtra("ORDER", requestParameter.get("order_number"));
                        startActivityForResult(qrCodeIntent, 19);
                        break;
                }
            }

            @Override
            public void onFailure(RequestParameter requestParameter, Exception e) {
                super.onFailure(requestParameter, e);
                AlertUtil.showToast(BalanceChargeActivity.this, "创建订单失败");
            }

            @Override
            public void onPostRequest(RequestParameter requestParameter) {
                // Ends the flow begun in onClick: hides the progress view left by buildOrder and
                // lets the user change the payment method again.
                AlertUtil.hideProgressView(pb,
                        BalanceChargeActivity.this);
                mutexGroup.setEnabled(true);
            }
        });
    }

    private IPay aliPay;
    private IPay wxPay;

    /**
     * Turns the WeChat result broadcast into a PayResult by category: success gives code 1, cancel
     * gives 6, and anything else, including the fail category, gives 3, which handleMessage sends
     * to the failure screen.
     */
    private BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getCategories().contains("com.velnovo.laoshibang.wxpay.success")) {
                mHandler.sendMessage(mHandler.obtainMessage(PAY_MESSAGE, new PayResult(1, "")));
            } else if (intent.getCategories().contains("com.velnovo.laoshibang.wxpay.cancel")) {
                mHandler.sendMessage(mHandler.obtainMessage(PAY_MESSAGE, new PayResult(6, "")));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(PAY_MESSAGE, new PayResult(3, "")));
            }
            unRegisterWXPay();
        }
    };

    /**
     * Component results also pass through mHandler, so every outcome is handled in handleMessage.
     */
    private PayCallBack payCallBack = new PayCallBack() {
        @Override
        public void onResult(PayResult result) {
            mHandler.sendMessage(mHandler.obtainMessage(PAY_MESSAGE, result));
        }
    };

    private void registerWXPay() {
        IntentFilter filter = new IntentFilter("com.velnovo.laoshibang.wxpay");
        filter.addCategory("com.velnovo.laoshibang.wxpay.success");
        filter.addCategory("com.velnovo.laoshibang.wxpay.fail");
        filter.addCategory("com.velnovo.laoshibang.wxpay.cancel");
        // From Android 13 the flagged overload marks the receiver as not exported, so only
        // broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxReceiver, filter);
        }
    }

    private void unRegisterWXPay() {
        // unregisterReceiver throws when the receiver isn't registered, as in onDestroy after no
        // WeChat payment or after the receiver already unregistered itself.
        try {
            unregisterReceiver(wxReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The what value for payment results; it is a constant variable, so it can label a case in
     * handleMessage.
     */
    final int PAY_MESSAGE = 1;

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case PAY_MESSAGE:
                PayResult rs = (PayResult) msg.obj;

                // Code 1 opens the success screen with the stored order. Codes 6, 5 and 7 only
                // show a toast, and 5 names the wallet of the chosen method. Every other code
                // opens the failure screen.
                switch (rs.getCode()) {
                    case 1:
                        Intent successIntent = new Intent(this, TradeSuccessActivity.class);
                        successIntent.putExtra("order", order);
                        startActivityForResult(successIntent, 17);
                        break;
                    case 6:
                        AlertUtil.showToast(this, "取消支付");
                        break;
                    case 5:
                        AlertUtil.showToast(this, mutexGroup.getCheckedRadioButtonId() == R.id.rb_ali ? "没有检测到支付宝钱包" : "没有检测到微信钱包");
                        break;
                    case 7:
                        AlertUtil.showToast(this, "订单错误");
                        break;
                    default:
                        Intent failedIntent = new Intent(this, TradeFailedActivity.class);
                        startActivityForResult(failedIntent, 18);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 and 18 come from the success and failure screens and lead to the balance screen. 19
        // is the QR-code screen, and its OK opens the success screen for the stored order.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17:
                case 18:
                    startActivity(new Intent(this, BalanceActivity.class));
                    break;
                case 19:
                    Intent successIntent = new Intent(this, TradeSuccessActivity.class);
                    successIntent.putExtra("order", order);
                    startActivityForResult(successIntent, 17);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Leaving the QR-code screen without OK resets the choice to Alipay and tells the user
            // that a payment already made may show in the balance later.
            switch (requestCode) {
                case 19:
                    mutexGroup.check(R.id.rb_ali);
                    AlertUtil.showToast(this, "如果您已经支付请稍后查看余额");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver may still be registered if a WeChat payment never answered; unRegisterWXPay
        // catches the error when nothing is registered.
        unRegisterWXPay();
    }
}
