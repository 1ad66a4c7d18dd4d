/*
 * Drives paged loading: postRefresh restarts at page 1, and postNext asks for page pgId until
 * finished. The same handler receives every page. Its success path must call responseOK with the
 * page size and the total before the next postNext, or the same page is requested again.
 */
package com.velnovo.laoshibang.ui.pagemodel;

import android.content.Context;

import com.mj.ahttp.RequestParameter;
import com.velnovo.laoshibang.net.NetCenter;
import com.velnovo.laoshibang.net.ResponseHandler;

import java.util.Map;

/**
 * Pages through a list url: each request carries the params plus page (1-based) and rows.
 */
public class PageModelImp {
	public static final int ROWS = 10;

	private Map<String, String> params;
	private String url;
	private ResponseHandler<?> handler;
	private Context context;

	// the page being asked for: 1 in the first page's onSuccess, 2 once it is in
	private int pgId = 1;
	private int loaded = 0;
	private boolean finish = false;

	public PageModelImp(Map<String, String> params, String url, ResponseHandler<?> handler, Context context) {
		this.params = params;
		this.url = url;
		this.handler = handler;
		this.context = context;
	}

	public void postRefresh() {
		pgId = 1;
		loaded = 0;
		finish = false;
		post();
	}

	public void postNext() {
		if (!finish) {
			post();
		}
	}

	private void post() {
		RequestParameter rp = RequestParameter.build(url);
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				rp.put(e.getKey(), e.getValue());
			}
		}
		// page and rows are added after the caller's params on every request.
		rp.put("page", String.valueOf(pgId));
		rp.put("rows", String.valueOf(ROWS));
		NetCenter.Instance(context).get(rp, handler);
	}

	public int getPgId() {
		return pgId;
	}

	/**
	 * Counts a page in: finished once all total rows are in or the page came back short.
	 */
	public void responseOK(int size, int total) {
		loaded += size;
		pgId++;
		// With ROWS 10 and 23 rows in all, two pages of 10 leave loaded at 20 and pgId at 3; page
		// 3 returns 3 rows, fewer than ROWS, so finish becomes true. With exactly 20 rows, loaded
		// reaches 20 after page 2, and no third request is made.
		finish = size < ROWS || loaded >= total;
	}

	public boolean isFinish() {
		return finish;
	}
}
