/*
 * Confirms a completed payment by showing the order passed in the "order" extra, and hands
 * RESULT_OK back to the caller when its button is pressed.
 */
package com.velnovo.laoshibang.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.datastructure.Order;

/**
 * Shown after a paid order ("order" extra). Its button returns RESULT_OK, as TradeFailedActivity does.
 */
public class TradeSuccessActivity extends BaseActivity {

    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_success);
        initView();
    }

    private void initView() {
        setMenuTitle("交易详情");
        setMenuLeftImageResource(-1);

        Order order = (Order) getIntent().getSerializableExtra("order");
        // Without the extra, the three text views keep whatever the layout gives them. The amount
        // is formatted to two decimals, e.g. 12.5 becomes "订单金额: 12.50元".
        if (order != null) {
            ((TextView) findViewById(R.id.tv_success_order_id)).setText(String.format("订单编号: %1$s", order.getId()));
            ((TextView) findViewById(R.id.tv_success_order_name)).setText(String.format("订单名称: %1$s", order.getName()));
            ((TextView) findViewById(R.id.tv_success_order_amount)).setText(String.format("订单金额: %1$.2f元", order.getAmount()));
        }

        findViewById(R.id.bt_success_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a caller that started this screen for a result receives it; setResult must
                // come before finish for the result to be delivered.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
