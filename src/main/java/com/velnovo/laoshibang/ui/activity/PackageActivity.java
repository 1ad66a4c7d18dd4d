/*
 * Lists the packages the student has bought and opens the consumption record of a tapped one.
 * onCreate builds the list first, then loadPackages fetches the packages once. The response
 * replaces mPackages, and the adapter is refilled with their names in the same order, so a row's
 * position is also its index in mPackages. A failed request only shows a toast and leaves the list
 * as it was, with the empty view showing if nothing had loaded.
 */
package com.velnovo.laoshibang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.datastructure.OrderPackage;
import com.velnovo.laoshibang.net.NetCenter;
import com.velnovo.laoshibang.net.ResponseHandler;
import com.velnovo.laoshibang.net.parser.BaseParser;
import com.velnovo.laoshibang.net.parser.OrderPackageParser;
import com.velnovo.laoshibang.util.AlertUtil;
import com.mj.ahttp.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的套餐: the student's packages; a row opens its consumption record.
 */
public class PackageActivity extends BaseActivity {

    /**
     * Holds the packages in the order their names were added to mAdapter; the click handler reads
     * it by row position, so both must be replaced together.
     */
    private List<OrderPackage> mPackages = new ArrayList<OrderPackage>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        initView();
        loadPackages();
    }

    private void initView() {
        setMenuTitle("我的套餐");
        setMenuLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.lv_my_package);
        mAdapter = new ArrayAdapter<String>(this, R.layout.item_my_package, R.id.tv_my_package_name);
        listView.setAdapter(mAdapter);
        // Shown by the ListView while the adapter has no rows: before the response arrives, after
        // an empty response, or after a failure.
        listView.setEmptyView(findViewById(R.id.tv_my_package_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PackageActivity.this, PackageConsumeActivity.class);
                // Only the package's id is passed on, not the package object.
                intent.putExtra("package", mPackages.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void loadPackages() {
        RequestParameter rp = RequestParameter.build("http://api.tutor-app.example/user/subscriptions");
        NetCenter.Instance(this).get(rp, new ResponseHandler<List<OrderPackage>>(this) {
            @Override
            public List<OrderPackage> parser(String response) throws Exception {
                return new OrderPackageParser().parse(response);
            }

            @Override
            public void onSuccess(RequestParameter requestParameter, List<OrderPackage> response) {
                mPackages = response;
                // ArrayAdapter notifies on clear and add by default, so the list redraws without
                // an explicit notify; clearing first keeps a repeated load from doubling the rows.
                mAdapter.clear();
                for (OrderPackage p : response) {
                    mAdapter.add(p.getName());
                }
            }

            @Override
            public void failureWithoutSystemException(RequestParameter requestParameter, Exception e) {
                // BaseParser turns the exception into a message, which is shown as a toast.
                AlertUtil.showToast(PackageActivity.this, BaseParser.parseHTTPException(e));
            }
        });
    }
}
