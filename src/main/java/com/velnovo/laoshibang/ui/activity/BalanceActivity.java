/*
 * Shows the wallet balance, fetched once from the server, and opens the top-up screen on request.
 * onCreate runs initView before loadBalance because onSuccess writes into balanceTv, which
 * initView assigns. The balance is loaded only in onCreate, so returning from the top-up screen
 * shows the old value until the page is created again.
 */
package com.velnovo.laoshibang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.datastructure.Balance;
import com.velnovo.laoshibang.net.NetCenter;
import com.velnovo.laoshibang.net.ResponseHandler;
import com.velnovo.laoshibang.net.parser.BalanceParser;
import com.velnovo.laoshibang.net.parser.BaseParser;
import com.velnovo.laoshibang.util.AlertUtil;
import com.mj.ahttp.RequestParameter;

/**
 * 我的钱包: the wallet balance and a way to top it up.
 */
public class BalanceActivity extends BaseActivity {

    private TextView balanceTv;

    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initView();
        loadBalance();
    }

    private void initView() {
        setMenuTitle("我的钱包");
        setMenuLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        balanceTv = (TextView) findViewById(R.id.tv_balance_amount);
        findViewById(R.id.bt_balance_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-up screen opens without a request code, so no result comes back here.
                startActivity(new Intent(BalanceActivity.this, BalanceChargeActivity.class));
            }
        });
    }

    private void loadBalance() {
        RequestParameter rp = RequestParameter.build("http://api.tutor-app.example/user/balance");
        NetCenter.Instance(this).get(rp, new ResponseHandler<Balance>(this) {
            @Override
            public Balance parser(String response) throws Exception {
                return new BalanceParser().parse(response);
            }

            @Override
            public void onSuccess(RequestParameter requestParameter, Balance response) {
                // Two decimals with the currency sign: an amount of 12.5 shows as 12.50元.
                balanceTv.setText(String.format("%1$.2f元", response.getAmount()));
            }

            // Network errors were already toasted by ResponseHandler.onFailure. Other failures,
            // such as a RemoteException from BalanceParser, are turned into text by
            // BaseParser.parseHTTPException and toasted.
            @Override
            public void failureWithoutSystemException(RequestParameter requestParameter, Exception e) {
                AlertUtil.showToast(BalanceActivity.this, BaseParser.parseHTTPException(e));
            }
        });
    }
}
