/*
 * Shows a teacher's totals: answers plus tutorings, the share of good ratings among them, and the
 * recommendation text. onCreateView fills them from the TeacherDetail argument, or from saved
 * preferences when none is given. While the fragment is resumed, a listener redraws from
 * preferences whenever one of the three keys changes. Arguments must be set, since getArguments()
 * is read without a check.
 */
package com.velnovo.laoshibang.ui.activity.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.datastructure.TeacherDetail;
import com.velnovo.laoshibang.util.PreferencesUtil;

/**
 * 答疑数据: number of answers and tutorings, the good ratings among them and the recommendation.
 * Starts from the details given, then follows the figures TeacherDetailsActivity saves.
 */
public class TeacherAnsDataFragment extends Fragment {

    private TextView totalTv;
    private TextView praiseTv;
    private TextView recommendTv;

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; a listener
     * passed inline could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener savedListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            if ("totalNum".equals(key) || "HighPraiseRate".equals(key) || "recommend".equals(key)) {
                showSaved(sp);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_ans_data, container, false);
        totalTv = (TextView) view.findViewById(R.id.tv_total_num);
        praiseTv = (TextView) view.findViewById(R.id.tv_high_praise);
        recommendTv = (TextView) view.findViewById(R.id.tv_ans_recommend);

        TeacherDetail td = (TeacherDetail) getArguments().getSerializable("TeacherDetails");
        if (td != null) {
            // The two counts arrive as strings and are parsed and added, e.g. "3" and "7" give
            // "10"; the good counts are added as numbers.
            show(String.valueOf(Integer.valueOf(td.getTutorCount()) + Integer.valueOf(td.getAnsweredCount())),
                    String.valueOf(td.getTutorGoodCount() + td.getAnswerGoodCount()), td.getRecommend());
        } else {
            showSaved(PreferencesUtil.getSharedPreference(getActivity()));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferencesUtil.getSharedPreference(getActivity()).registerOnSharedPreferenceChangeListener(savedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferencesUtil.getSharedPreference(getActivity()).unregisterOnSharedPreferenceChangeListener(savedListener);
    }

    private void showSaved(SharedPreferences sp) {
        // With nothing saved, the defaults give a total of 0, so the rate shows 暂无. The value
        // under "HighPraiseRate" is used as a count of good ratings, not as a rate.
        show(sp.getString("totalNum", "0"), sp.getString("HighPraiseRate", "0"), sp.getString("recommend", ""));
    }

    private void show(String totalNum, String goodNum, String recommend) {
        totalTv.setText("答疑总数: " + totalNum);
        int total = Integer.valueOf(totalNum);
        int good = Integer.valueOf(goodNum);
        // Both strings must hold integers, or Integer.valueOf throws. Integer division truncates:
        // 2 good ratings out of 3 give 66%.
        praiseTv.setText("好评率: " + (total > 0 ? good * 100 / total + "%" : "暂无"));
        recommendTv.setText(recommend);
    }
}
