/*
 * Holds the consumption records of a package for a list, one row per use. clear and appendData
 * only change the backing list, and the caller must call notifyDataSetChanged afterwards.
 * Appending lets later records follow the rows already shown.
 */
package com.velnovo.laoshibang.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.datastructure.PackageBill;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐消费记录: time, teacher and minutes of each use.
 */
public class PackageBillAdapter extends BaseAdapter {

    private Context mContext;
    private List<PackageBill> mData = new ArrayList<PackageBill>();

    public PackageBillAdapter(Context context) {
        mContext = context;
    }

    public void clear() {
        mData.clear();
    }

    public void appendData(List<PackageBill> data) {
        mData.addAll(data);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PackageBill getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is rebound in full, so it keeps no value from the previous bill.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_package_bill, parent, false);
        }
        PackageBill bill = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_bill_time)).setText(bill.getTime());
        ((TextView) convertView.findViewById(R.id.tv_bill_teacher)).setText(bill.getTeacherName());
        ((TextView) convertView.findViewById(R.id.tv_bill_minutes)).setText(bill.getMinutes() + "分钟");
        // Minutes are shown with their unit, e.g. 45 appears as "45分钟".
        return convertView;
    }
}
