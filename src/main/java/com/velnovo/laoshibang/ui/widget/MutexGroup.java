/*
 * The buttons are gathered once, in onFinishInflate, by a depth-first walk, so buttons added later
 * are not tracked. When the user checks a button, the shared child listener passes it to check,
 * which unchecks the rest and notifies the group's listener.
 */
package com.velnovo.laoshibang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group whose RadioButtons may sit at any depth below it (e.g. each inside its own row).
 * Checking one button unchecks the others.
 */
public class MutexGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MutexGroup group, int checkedId);
    }

    private final List<RadioButton> mButtons = new ArrayList<RadioButton>();
    private int mCheckedId = -1;
    /**
     * True while check is setting the buttons, so the change events it causes do not call check
     * again recursively.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored here; a tap does not uncheck a RadioButton, so all unchecking
            // goes through check.
            if (!mProtectFromCheckedChange && isChecked) {
                check(buttonView.getId());
            }
        }
    };

    public MutexGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collect(this);
    }

    private void collect(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                mButtons.add(button);
                // This replaces any listener the button already had.
                button.setOnCheckedChangeListener(mChildListener);
                if (button.isChecked()) {
                    // If several buttons start checked, the last one found sets mCheckedId, and
                    // the others stay checked.
                    mCheckedId = button.getId();
                }
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }

    public void check(int id) {
        // Checking the current id again does nothing; -1 is never skipped, so clearCheck always
        // notifies.
        if (id != -1 && id == mCheckedId) {
            return;
        }
        mProtectFromCheckedChange = true;
        for (RadioButton button : mButtons) {
            button.setChecked(button.getId() == id);
        }
        mProtectFromCheckedChange = false;
        mCheckedId = id;
        // The listener runs only after the buttons and mCheckedId have been updated.
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public void clearCheck() {
        check(-1);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the collected buttons are enabled or disabled.
        for (RadioButton button : mButtons) {
            button.setEnabled(enabled);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
