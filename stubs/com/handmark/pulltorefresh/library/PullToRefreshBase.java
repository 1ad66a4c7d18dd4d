// Stand-in for the Android-PullToRefresh library's base container (com.handmark.pulltorefresh.library):
// a header that shows the refreshing state and the last-updated label above the refreshable view;
// pulling the view down from its top, or setRefreshing(), calls onPullDownToRefresh. Views built in code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/**
		 * This stub never calls onPullUpToRefresh, because it has no pull from the end of the view
		 * as the library offers.
		 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final LoadingLayout header;
	private final T refreshableView;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new LoadingLayout(context);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public void setRefreshing() {
		refreshing = true;
		header.setVisibility(VISIBLE);
		header.state.setText("正在刷新...");
		if (listener != null)
			listener.onPullDownToRefresh(this);
	}

	/**
	 * The header is hidden at once, whereas the library scrolls it back out of view.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public LoadingLayout getLoadingLayoutProxy() {
		return header;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			downY = ev.getY();
		return !refreshing && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& ev.getY() - downY > pullDistance() / 4 && !refreshableView.canScrollVertically(-1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing)
			return true;
		boolean pulled = ev.getY() - downY > pullDistance();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			header.setVisibility(VISIBLE);
			header.state.setText(pulled ? "松开刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
			if (pulled) {
				setRefreshing();
				break;
			}
			// not pulled far enough: falls through and hides the header
		case MotionEvent.ACTION_CANCEL:
			header.setVisibility(GONE);
			break;
		}
		return true;
	}

	private float pullDistance() {
		return 60 * getResources().getDisplayMetrics().density;
	}

	/** The header: refreshing state and last-updated label. */
	public static class LoadingLayout extends LinearLayout {
		final TextView state;
		private final TextView label;

		LoadingLayout(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			state = new TextView(context);
			label = new TextView(context);
			label.setVisibility(GONE);
			addView(state);
			addView(label);
		}

		public void setLastUpdatedLabel(CharSequence text) {
			label.setText(text);
			label.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
		}
	}
}
