/*
 * Shows the teacher's experience, characteristic and honor, taken from updateData or from the
 * TeacherDetail argument. The values are kept in fields so updateData can be called before or
 * after the view exists: if before, they wait for onCreateView; if after, they are shown at once.
 */
package com.velnovo.laoshibang.ui.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.datastructure.TeacherDetail;

/**
 * 个人资料: the teacher's experience, characteristic and honor.
 */
public class TeacherInfoFragment extends Fragment {

    private String experience;
    private String characteristic;
    private String honor;

    private TextView experienceTv;
    private TextView characteristicTv;
    private TextView honorTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_info, container, false);
        experienceTv = (TextView) view.findViewById(R.id.tv_experience);
        characteristicTv = (TextView) view.findViewById(R.id.tv_characteristic);
        honorTv = (TextView) view.findViewById(R.id.tv_honor);

        // updateData may have come before the view; otherwise start from the details given.
        TeacherDetail td = (TeacherDetail) getArguments().getSerializable("TeacherDetails");
        // The argument is used only when all three fields are still null, so data from an earlier
        // updateData takes precedence.
        if (experience == null && characteristic == null && honor == null && td != null) {
            experience = td.getExperience();
            characteristic = td.getCharacteristic();
            honor = td.getHonor();
        }
        show();
        return view;
    }

    public void updateData(String experience, String characteristic, String honor) {
        this.experience = experience;
        this.characteristic = characteristic;
        this.honor = honor;
        // experienceTv is set only in onCreateView, so null here means there are no views to write
        // to yet.
        if (experienceTv != null) {
            show();
        }
    }

    private void show() {
        experienceTv.setText(experience);
        characteristicTv.setText(characteristic);
        honorTv.setText(honor);
    }
}
