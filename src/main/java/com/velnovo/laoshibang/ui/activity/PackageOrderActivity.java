/*
 * Shows the purchasable packages for one school grade in a pull-to-refresh list, fetched from the
 * server by that grade's type. The starting grade comes from the stored "UserGradeType"
 * preference. If no grade matches, CompleteInfoActivity is launched and the first grade is used
 * until it returns. A drop-down popup from the right menu button lets the user switch grade. Each
 * switch updates the shared filter and filterId, the button text, and starts a refresh. Every
 * refresh runs loadPackageOrder through the pull-down listener, which replaces the list contents
 * and stamps the last-updated label.
 */
package com.velnovo.laoshibang.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.datastructure.Grade;
import com.velnovo.laoshibang.datastructure.OrderPackage;
import com.velnovo.laoshibang.net.ResponseHandler;
import com.velnovo.laoshibang.net.parser.OrderPackageParser;
import com.velnovo.laoshibang.ui.activity.adapter.PackageOrderAdapter;
import com.velnovo.laoshibang.ui.widget.MutexGroup;
import com.velnovo.laoshibang.util.DensityUtil;
import com.velnovo.laoshibang.util.PreferencesUtil;
import com.mj.ahttp.NetTool;
import com.mj.ahttp.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择/报名套餐
 *
 */
public class PackageOrderActivity extends BaseActivity implements MutexGroup.OnCheckedChangeListener {

    /**
     * Calling setRefreshing on this list fires onPullDownToRefresh, so that call is the single way
     * a reload is started here.
     */
    private PullToRefreshListView mListView;
    private PackageOrderAdapter mAdapter;
    /**
     * filter is always one of the entries in mGrade. filterId is the radio id that pairs with it
     * (rb_set_1 to rb_set_3), and the two are kept in step.
     */
    private Grade filter;
    private List<Grade> mGrade;
    /**
     * Built on the first right-button click and then reused; it stays null until that click.
     */
    private PopupWindow filterPopu;
    private int filterId;


    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_order);

        // The order of this list matters, because index 0, 1 and 2 are paired with rb_set_1,
        // rb_set_2 and rb_set_3 and with the "Primary", "Junior" and "High" prefixes.
        mGrade = new ArrayList<Grade>();
        mGrade.add(new Grade("1", "小学", "Primary"));

        mGrade.add(new Grade("2", "初中", "Junior"));

        mGrade.add(new Grade("3", "高中", "High"));

        // Must run before initView, which reads filter.getName() for the button text and starts
        // the first load with this filter.
        filterGrade();

        initView();
    }

    private void filterGrade() {
        // Matching is by prefix: a stored value beginning with "Junior" selects index 1 and
        // rb_set_2. The default "unknown" matches none of the three.
        String type = PreferencesUtil.getString("UserGradeType", "unknown", this);
        if (type.startsWith("Primary")) {
            filter = mGrade.get(0);
            filterId = R.id.rb_set_1;
        } else if (type.startsWith("Junior")) {
            filter = mGrade.get(1);
            filterId = R.id.rb_set_2;
        } else if (type.startsWith("High")) {
            filter = mGrade.get(2);
            filterId = R.id.rb_set_3;
        } else {
            // Request code 17 is handled in onActivityResult. Meanwhile the first grade is set as
            // a fallback so the list can load at once.
            startActivityForResult(new Intent(this, CompleteInfoActivity.class), 17);
            filter = mGrade.get(0);
            filterId = R.id.rb_set_1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs whatever the resultCode is. If the preference still matches no prefix, filter and
        // filterId keep their previous values, and the list is reloaded anyway.
        if (requestCode == 17) {
            String type = PreferencesUtil.getString("UserGradeType", "unknown", this);
            if (type.startsWith("Primary")) {
                filter = mGrade.get(0);
                filterId = R.id.rb_set_1;
            } else if (type.startsWith("Junior")) {
                filter = mGrade.get(1);
                filterId = R.id.rb_set_2;
            } else if (type.startsWith("High")) {
                filter = mGrade.get(2);
                filterId = R.id.rb_set_3;
            }
            setMenuRightText(filter.getName());
            mListView.setRefreshing();
        }
    }

    private void initView() {
        setMenuTitle("购买套餐");
        setMenuLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageOrderActivity.this.finish();
            }
        });
        setMenuRightText(filter.getName());
        // Narrows the right-hand icon to 32dp with a right padding of a third of that, so the
        // arrow sits just after the grade text.
        btRight.setPadding(0, 0, 0, 0);
        btRight.setGravity(Gravity.CENTER_VERTICAL);
        int w = DensityUtil.dip2px(this, 32);
        ivRight.getLayoutParams().width = w;
        ivRight.setPadding(0, 0, w / 3, 0);
        setMenuRightImageResource(R.drawable.arrow_up_stroke);
        setMenuRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The MutexGroup is pre-checked with filterId only at creation. After that,
                // selections are made inside the same reused popup, so its check state stays
                // current.
                if (filterPopu == null) {
                    View contentView = LayoutInflater.from(v.getContext()).inflate(R.layout.grade_popuwindow, null);
                    MutexGroup mg = (MutexGroup) contentView.findViewById(R.id.mg_grade);
                    mg.check(filterId);
                    mg.setOnCheckedChangeListener(PackageOrderActivity.this);
                    // A focusable popup with a background set and outside touches enabled closes
                    // on a tap outside it. That closing runs onDismiss, which restores the upward
                    // arrow.
                    filterPopu = new PopupWindow(contentView, DensityUtil.dip2px(v.getContext(), 150), LinearLayout.LayoutParams.WRAP_CONTENT, true);
                    filterPopu.setFocusable(true);
                    ColorDrawable dw = new ColorDrawable(0);
                    filterPopu.setBackgroundDrawable(dw);
                    filterPopu.setOutsideTouchable(true);
                    filterPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setMenuRightImageResource(R.drawable.arrow_up_stroke);
                        }
                    });
                }
                // The button toggles the popup: the first click shows it with a downward arrow,
                // the next click dismisses it.
                if (!filterPopu.isShowing()) {
                    setMenuRightImageResource(R.drawable.arrow_down_stroke);
                    // Shifts the 150dp-wide popup 90dp to the left of the button's left edge so
                    // that it hangs under the title bar's right side.
                    filterPopu.showAsDropDown(btRight, -DensityUtil.dip2px(btRight.getContext(), 90), 0);
                } else {
                    filterPopu.dismiss();
                }
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.lv_package);
        mAdapter = new PackageOrderAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPackageOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mListView.setRefreshing();
    }

    private void loadPackageOrder() {
        // The request path ends in the grade's type, for example "2" when the junior grade is
        // selected.
        RequestParameter rp = RequestParameter.build("http://api.tutorapp.example/subscriptions/" + filter.getType());
        NetTool.Instance().get(rp, new ResponseHandler<List<OrderPackage>>(this) {
            @Override
            public List<OrderPackage> parser(String response) throws Exception {
                return new OrderPackageParser().parse(response);
            }

            @Override
            public void onSuccess(RequestParameter requestParameter, List<OrderPackage> response) {
                // Clears before appending, so each response replaces the rows instead of adding to
                // them.
                mAdapter.clear();
                mAdapter.appendData(response);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPostRequest(RequestParameter requestParameter) {
                String label = DateUtils.formatDateTime(getBaseContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Stamps the current date and time as the last-updated label, then ends the
                // refresh indicator so the list can be pulled again.
                mListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onCheckedChanged(MutexGroup group, int checkedId) {
        // An id outside the three cases leaves filter unchanged, but filterId still takes the new
        // id.
        switch (checkedId) {
            case R.id.rb_set_1:
                filter = mGrade.get(0);
                break;
            case R.id.rb_set_2:
                filter = mGrade.get(1);
                break;
            case R.id.rb_set_3:
                filter = mGrade.get(2);
                break;
        }

        filterId = checkedId;
        // filterPopu is not null here, because this listener is only attached while the popup is
        // being built.
        filterPopu.dismiss();
        setMenuRightText(filter.getName());
        mListView.setRefreshing();
    }
}
