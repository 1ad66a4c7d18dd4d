/*
 * Builds the calling screen once from the token's teacher: a calling line with the teacher's name
 * and a queue line.
 */
package com.velnovo.laoshibang.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.datastructure.QaToken;
import com.velnovo.laoshibang.datastructure.Teacher;

/**
 * 连线老师: shows the teacher being called (the "TOKEN" extra's teacher).
 */
public class ConnectTeacherActivity extends BaseActivity {

    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_teacher);
        initView();
    }

    private void initView() {
        setMenuTitle("连线老师");
        setMenuLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Expects the "TOKEN" extra to hold a QaToken with a teacher.
        Teacher teacher = ((QaToken) getIntent().getSerializableExtra("TOKEN")).getTeacher();
        // An empty or null nickname falls back to the user name.
        String name = TextUtils.isEmpty(teacher.getNickName()) ? teacher.getUserName() : teacher.getNickName();
        // Only a positive queue count is shown: 3 gives "3 人答疑中", while 0 or less leaves the line
        // empty.
        String queue = teacher.getQueueCount() > 0 ? teacher.getQueueCount() + " 人答疑中" : "";
        ((TextView) findViewById(R.id.tv_connect_teacher)).setText("正在呼叫 " + name);
        ((TextView) findViewById(R.id.tv_connect_queue)).setText(queue);
    }
}
