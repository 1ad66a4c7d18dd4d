/*
 * Fills four text lines from the QaToken once in onCreate; the back button in the title bar only
 * finishes the page.
 */
package com.velnovo.laoshibang.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.datastructure.QaToken;

/**
 * Opened by BackgroundConnect when the tutoring is accepted: shows the teacher, the voice
 * channel and the room the "TOKEN" extra carries.
 */
public class BackgroundConnectActivity extends BaseActivity {

    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_connect);
        initView();
    }

    /**
     * Sets up the title and back button, then fills the teacher, tutoring number, voice and room
     * lines. The voice line is ip:port with voiceId in brackets; the room line is the mucId, then
     * the start time.
     */
    private void initView() {
        setMenuTitle("答疑连线");
        setMenuLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        QaToken token = (QaToken) getIntent().getSerializableExtra("TOKEN");
        // The teacher line is the only guarded one: without a teacher it keeps the layout's own
        // text, while the voice and room lines read the token's config and room directly.
        if (token.getTeacher() != null) {
            ((TextView) findViewById(R.id.tv_bg_teacher)).setText("老师: " + token.getTeacher().getNickName());
        }
        ((TextView) findViewById(R.id.tv_bg_tutor_num)).setText("答疑编号: " + token.getTutorNum());
        ((TextView) findViewById(R.id.tv_bg_voice)).setText(String.format("语音: %1$s:%2$s (%3$s)",
                token.getVConfig().getIp(), token.getVConfig().getPort(), token.getVConfig().getVoiceId()));
        ((TextView) findViewById(R.id.tv_bg_room)).setText(String.format("房间: %1$s 开始时间: %2$s",
                token.getRoom().getMucId(), token.getRoom().getStartTime()));
    }
}
