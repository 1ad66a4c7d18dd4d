/*
 * Shows two per-minute answer prices fetched with a GET request. onCreate inflates the layout, and
 * initView looks up the views and then calls loadData. Its ResponseHandler parses the body into a
 * string array with AnsPriceParser. A progress view is shown before the request and hidden on both
 * success and failure, and the pb field carries it between those callbacks.
 */
package com.velnovo.laoshibang.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.net.NetCenter;
import com.velnovo.laoshibang.net.ResponseHandler;
import com.velnovo.laoshibang.net.parser.AnsPriceParser;
import com.velnovo.laoshibang.util.AlertUtil;
import com.mj.ahttp.RequestParameter;

public class AnswersPriceActivity extends BaseActivity implements View.OnClickListener{

	private PullToRefreshWebView ans_price_web;
	private ImageView back;
	private TextView title;
	private TextView tv_real_ans;
	private TextView tv_limit_ans;
	private WebView webView;
	private Context context;
	/**
	 * Set in onPreRequest and read by the success and failure callbacks, so it holds the progress
	 * view of the current load.
	 */
	private View pb;
	@Override
	protected PageInfo trackPage() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.ans_price);
		
		initView();
	}
	private void initView(){
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.ans_price_title));
		back = (ImageView) findViewById(R.id.menu_left);
		tv_real_ans = (TextView) findViewById(R.id.tv_real_ans);
		tv_limit_ans = (TextView) findViewById(R.id.tv_limit_ans);
		back.setOnClickListener(this);
		
		// Must run after the text views are found, because the success callback writes into them.
		loadData();
	}
	private void loadData(){
		RequestParameter rp = RequestParameter.build("http://api.service.example/m/price/json");
		NetCenter.Instance(context).get(rp, new ResponseHandler<String[]>(context) {
			// Each handler gets its own parser, created when loadData builds the handler.
			AnsPriceParser ansPriceParser = new AnsPriceParser();
			@Override
			public String[] parser(String s) throws Exception {
				return ansPriceParser.parse(s);
			}
			@Override
			public void onPreRequest(RequestParameter requestParameter) {
				super.onPreRequest(requestParameter);
				pb = AlertUtil.showProgressView(AnswersPriceActivity.this, null, null, "加载中...");
			}
			@Override
			public void onSuccess(RequestParameter requestParameter,
					String[] response) {
				super.onSuccess(requestParameter, response);
				// The array is read by position, so the parser result needs at least two entries:
				// index 0 fills tv_real_ans and index 1 fills tv_limit_ans, and the progress view
				// is hidden after both are set.
				tv_real_ans.setText("实时答疑" + response[0] + "元/分钟");
				tv_limit_ans.setText("限时答疑" + response[1] + "元/分钟");
				AlertUtil.hideProgressView(pb, AnswersPriceActivity.this);
			}
			
			@Override
			public void onFailure(RequestParameter requestParameter, Exception e) {
				super.onFailure(requestParameter, e);
				AlertUtil.hideProgressView(pb, AnswersPriceActivity.this);
			}
		});
		
	}

	@Override
	public void onClick(View v){
			switch (v.getId()) {
			case R.id.menu_left:
				finish();
				break;
			}
	}
}
