/*
 * Lets the user pick a grade level by radio button, saves the choice in shared preferences and
 * closes at once with RESULT_OK. Leaving by the back button closes without setting a result, which
 * Android reports to the caller as RESULT_CANCELED.
 */
package com.velnovo.laoshibang.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.util.PreferencesUtil;

/**
 * 完善资料: picks the student's grade, stores its type as "UserGradeType" and returns.
 */
public class CompleteInfoActivity extends BaseActivity {

    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        initView();
    }

    private void initView() {
        setMenuTitle("选择年级");
        setMenuLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((RadioGroup) findViewById(R.id.rg_complete_grade)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String type;
                switch (checkedId) {
                    case R.id.rb_complete_primary:
                        type = "Primary";
                        break;
                    case R.id.rb_complete_junior:
                        type = "Junior";
                        break;
                    case R.id.rb_complete_high:
                        type = "High";
                        break;
                    // Any other id, such as -1 when the group is cleared, saves nothing and keeps
                    // the page open.
                    default:
                        return;
                }
                // commit writes synchronously, so the value is stored before the caller sees the
                // result; for example, rb_complete_junior stores "Junior".
                PreferencesUtil.getSharedPreference(CompleteInfoActivity.this).edit()
                        .putString("UserGradeType", type).commit();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
