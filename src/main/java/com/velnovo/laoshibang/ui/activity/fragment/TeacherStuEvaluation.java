/*
 * Shows a teacher's average rating and the recommendation. The first values come from the
 * TeacherDetail argument or, without one, from saved preferences. While the fragment is resumed,
 * changes to "avgRanking" or "recommend" in preferences update the views directly. Arguments must
 * be set.
 */
package com.velnovo.laoshibang.ui.activity.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.datastructure.TeacherDetail;
import com.velnovo.laoshibang.util.PreferencesUtil;

/**
 * 学生评价: the teacher's rating and the recommendation, given or saved by TeacherDetailsActivity.
 */
public class TeacherStuEvaluation extends Fragment {

    private RatingBar rankBar;
    private TextView rankTv;
    private TextView recommendTv;

    /**
     * Held in a field because SharedPreferences keeps listeners only through weak references.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener savedListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            if ("recommend".equals(key)) {
                recommendTv.setText(sp.getString(key, ""));
            } else if ("avgRanking".equals(key)) {
                showRank(sp.getString(key, null));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_stu_evaluation, container, false);
        rankBar = (RatingBar) view.findViewById(R.id.rb_rank);
        rankTv = (TextView) view.findViewById(R.id.tv_rank);
        recommendTv = (TextView) view.findViewById(R.id.tv_eva_recommend);

        TeacherDetail td = (TeacherDetail) getArguments().getSerializable("TeacherDetails");
        showRank(td != null ? td.getAvgRanking()
                : PreferencesUtil.getString("avgRanking", null, getActivity()));
        recommendTv.setText(td != null ? td.getRecommend()
                : PreferencesUtil.getString("recommend", "", getActivity()));
        return view;
    }

    private void showRank(String avgRanking) {
        // A null rating shows 暂无评分 and leaves the bar as the layout set it. Otherwise the string
        // must parse as a float, e.g. "4.5" sets the bar to 4.5 and the text to "综合评分 4.5".
        if (avgRanking != null) {
            float rank = Float.valueOf(avgRanking);
            rankBar.setRating(rank);
            rankTv.setText("综合评分 " + rank);
        } else {
            rankTv.setText("暂无评分");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only from onResume to onPause, so changes saved while the
        // fragment is paused are not shown until the view is built again.
        PreferencesUtil.getSharedPreference(getActivity()).registerOnSharedPreferenceChangeListener(savedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferencesUtil.getSharedPreference(getActivity()).unregisterOnSharedPreferenceChangeListener(savedListener);
    }
}
