/*
 * Lists the packages on sale; each row shows a name and a price, and its buy button opens
 * PackageChargeActivity with that package. clear and appendData change only the backing list, so
 * callers must notify the adapter themselves.
 */
package com.velnovo.laoshibang.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.datastructure.OrderPackage;
import com.velnovo.laoshibang.ui.activity.PackageChargeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 可购买的套餐: name, price and a buy button that opens PackageChargeActivity.
 */
public class PackageOrderAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderPackage> mData = new ArrayList<OrderPackage>();

    public PackageOrderAdapter(Context context) {
        mContext = context;
    }

    public void clear() {
        mData.clear();
    }

    public void appendData(List<OrderPackage> data) {
        mData.addAll(data);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public OrderPackage getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_package_order, parent, false);
        }
        final OrderPackage pkg = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_package_name)).setText(pkg.getName());
        ((TextView) convertView.findViewById(R.id.tv_package_price)).setText(String.format("%1$.2f元", pkg.getPrice()));
        // The listener is set again on every bind, so a recycled row's button opens the package it
        // now shows, the one captured in the final pkg, not the package it was inflated for.
        convertView.findViewById(R.id.bt_package_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PackageChargeActivity.class);
                // The whole package goes into the extra, so OrderPackage must be Serializable or
                // Parcelable. The price above has two decimals, e.g. 99 shows as "99.00元".
                intent.putExtra("package", pkg);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
