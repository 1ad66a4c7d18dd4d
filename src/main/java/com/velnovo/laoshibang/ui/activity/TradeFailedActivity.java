/*
 * Shows the trade-details screen titled 交易详情 with cancel and redo buttons; either button sets a
 * result for the calling activity and closes the screen.
 */
package com.velnovo.laoshibang.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;

public class TradeFailedActivity extends BaseActivity {

    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_f);
        // initView must run after setContentView, since it looks up both buttons in this layout.
        initView();
    }


    private void initView(){
        setMenuTitle("交易详情");
        setMenuLeftImageResource(-1);
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons send RESULT_OK, so the caller cannot tell cancel from redo.
                TradeFailedActivity.this.setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.bt_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeFailedActivity.this.setResult(RESULT_OK);
                finish();
            }
        });
    }
}
