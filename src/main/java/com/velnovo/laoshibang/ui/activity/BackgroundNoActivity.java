/*
 * A static notice page. It sets its layout and title and wires the title bar's back button to
 * finish; it reads no data from the intent and makes no request.
 */
package com.velnovo.laoshibang.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;

/**
 * Opened by BackgroundConnect (action com.velnovo.laoshibang.background.no) when the tutoring call
 * is declined or cancelled.
 */
public class BackgroundNoActivity extends BaseActivity {

    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_no);
        setMenuTitle("答疑连线");
        setMenuLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
