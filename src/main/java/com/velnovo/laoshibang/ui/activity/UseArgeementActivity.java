/*
 * Shows the usage agreement from activity_use_agreement under the title 使用协议; the left menu button
 * closes the screen.
 */
package com.velnovo.laoshibang.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;

/**
 * 使用协议: the agreement text of activity_use_agreement.
 */
public class UseArgeementActivity extends BaseActivity {

    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_agreement);
        setMenuTitle("使用协议");
        // The agreement text comes wholly from the layout, so the only wiring here is the button
        // that finishes the screen.
        setMenuLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
