// Stand-in for the Android-PullToRefresh library's web view container (com.handmark.pulltorefresh.library).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context) {
		// This is a plain WebView: unlike the library, pulling does not reload it, and a finished
		// page load does not end the refresh.
		return new WebView(context);
	}
}
