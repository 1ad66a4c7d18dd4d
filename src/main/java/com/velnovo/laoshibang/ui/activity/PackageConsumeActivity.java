/*
 * Shows the paged consumption records of one subscription, whose id arrives as the "package"
 * string extra and is put into the request URL. PageModelImp issues the page requests: pull-down
 * calls postRefresh, the more-data control calls postNext, and each response is appended to
 * PackageBillAdapter and reported back through responseOK with the parser's total. The list is
 * refreshed once shortly after creation so the first page loads without user action.
 */
package com.velnovo.laoshibang.ui.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.datastructure.PackageBill;
import com.velnovo.laoshibang.net.ResponseHandler;
import com.velnovo.laoshibang.net.parser.BaseParser;
import com.velnovo.laoshibang.net.parser.PackageBillParser;
import com.velnovo.laoshibang.ui.activity.adapter.PackageBillAdapter;
import com.velnovo.laoshibang.ui.pagemodel.PageModelImp;
import com.velnovo.laoshibang.util.AlertUtil;
import com.mj.ahttp.RequestParameter;

import java.util.List;

public class PackageConsumeActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    private PackageBillAdapter mAdapter;
    private PageModelImp mPageModel;

    /**
     * Put into the consumptions URL as is; a missing extra is not checked here.
     */
    private String pgId;

    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_consume);

        pgId = getIntent().getStringExtra("package");

        initView();

    }

    private void initView() {
        setMenuTitle("消费记录");
        setMenuLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mListView = (PullToRefreshListView)findViewById(R.id.pl_consume);

        mAdapter = new PackageBillAdapter(this);
        mListView.setAdapter(mAdapter);

        mPageModel = new PageModelImp(null,
                String.format("http://api.tutor-app.example/user/subscription/%1$s/consumptions", pgId),
                new ResponseHandler<List<PackageBill>>(PackageConsumeActivity.this) {

                    // Kept as a field so its total, set during parsing, can be read in onSuccess.
                    PackageBillParser billParser = new PackageBillParser();

                    @Override
                    public List<PackageBill> parser(String response) throws Exception {
                        return billParser.parse(response);
                    }

                    @Override
                    public void onSuccess(RequestParameter requestParameter, List<PackageBill> response) {
                        // Page id 1 means a fresh first page, so old rows are cleared and a
                        // refresh replaces the list instead of growing it.
                        if (mPageModel.getPgId() == 1) {
                            mAdapter.clear();
                        }
                        // Remembers the last row shown before appending, so the list stays where
                        // the user was: with 20 rows, index 19 is selected after the next page is
                        // added.
                        int index = mAdapter.getCount() - 1;
                        mAdapter.appendData(response);

                        mAdapter.notifyDataSetChanged();

                        ((ListView)mListView.getRefreshableView()).setSelection(index);

                        // Gives the page model the count received and the server total so it can
                        // tell whether more pages remain.
                        mPageModel.responseOK(response.size(), billParser.total);

                        // Shows or hides the end-of-data state according to the page model.
                        mListView.noData(mPageModel.isFinish());

                    }

                    @Override
                    public void failureWithoutSystemException(RequestParameter requestParameter, Exception e) {
                        AlertUtil.showToast(getBaseContext(), BaseParser.parseHTTPException(e));

                    }
                    @Override
                    public void onPostRequest(RequestParameter requestParameter) {
                        // Only the pull-down path updates the last-updated label and ends the
                        // refresh animation, which covers page ids up to 2.
                        if (mPageModel.getPgId() <= 2) { // 在进行下拉刷新的时候
                            String label = DateUtils.formatDateTime(getBaseContext(),
                                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                            mListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                            mListView.onRefreshComplete();
                        }
                    }
                }, PackageConsumeActivity.this);

        mListView.registerMoreData(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageModel.postNext();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageModel.postRefresh();
            }

            // Pull-up is left empty; further pages come only from the more-data control.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Delayed so the view is laid out first; setRefreshing triggers the refresh listener,
        // which calls postRefresh to load the first page.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
            }
        }, 300);
    }
}
