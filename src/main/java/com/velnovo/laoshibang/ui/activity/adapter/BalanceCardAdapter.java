/*
 * Backs a grid of top-up cards and tracks which one is selected by its position. setData replaces
 * the cards and clears the selection, checked and getChecked set and read the selection, and
 * getView paints the selected cell in the highlight colour. None of them notify, so the caller
 * must call notifyDataSetChanged after changing the data or the selection. calculatorH sizes the
 * grid to hold all its rows once the data is in.
 */
package com.velnovo.laoshibang.ui.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.datastructure.BalanceCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值卡网格: each cell shows a card's name and price; the checked cell is highlighted.
 */
public class BalanceCardAdapter extends BaseAdapter {

    private Context mContext;
    private List<BalanceCard> mData = new ArrayList<BalanceCard>();
    /**
     * Position of the selected card, or -1 for none; it only has meaning for the current mData.
     */
    private int mChecked = -1;

    public BalanceCardAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<BalanceCard> data) {
        mData.clear();
        mData.addAll(data);
        // An old position could point at a different card in the new list, so the selection is
        // dropped.
        mChecked = -1;
    }

    /**
     * The position must be -1 or within mData, because getChecked passes it straight to mData.get.
     */
    public void checked(int position) {
        mChecked = position;
    }

    public BalanceCard getChecked() {
        if (mChecked < 0) {
            return null;
        }
        return mData.get(mChecked);
    }

    /**
     * Sets the grid's height to the sum of its rows' heights, so the whole grid shows inside a
     * scrolling page.
     */
    public void calculatorH(GridView gridView, Activity activity) {
        int columns = gridView.getNumColumns();
        // A column count of zero or less is treated as one, so the division below stays defined.
        if (columns <= 0) {
            columns = 1;
        }
        // Each cell is measured at most a screen width divided by the column count, e.g. 1080 px
        // over 3 columns gives 360 px; the grid's own padding and spacing are not subtracted.
        int width = activity.getResources().getDisplayMetrics().widthPixels / columns;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int rows = 0;
        int height = 0;
        // Only the first cell of each row is measured, so each row is taken to be as tall as its
        // first cell. With 5 cards and 3 columns, i takes 0 and 3, giving 2 rows plus one vertical
        // spacing.
        for (int i = 0; i < getCount(); i += columns) {
            View cell = getView(i, null, gridView);
            cell.measure(widthSpec, heightSpec);
            height += cell.getMeasuredHeight();
            rows++;
        }
        if (rows > 1) {
            height += gridView.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BalanceCard getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_balance_card, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_card_name);
        TextView price = (TextView) convertView.findViewById(R.id.tv_card_price);
        BalanceCard card = mData.get(position);
        name.setText(card.getName());
        price.setText(String.format("%1$.2f元", card.getPrice()));

        boolean checked = position == mChecked;
        int orange = mContext.getResources().getColor(R.color.orange_x);
        // A selected cell gets an orange background with white text; any other cell gets a white
        // background, a dark name and an orange price.
        convertView.setBackgroundColor(checked ? orange : 0xffffffff);
        name.setTextColor(checked ? 0xffffffff : 0xff333333);
        price.setTextColor(checked ? 0xffffffff : orange);
        return convertView;
    }
}
