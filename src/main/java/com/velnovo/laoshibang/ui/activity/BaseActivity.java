/*
 * Base for the app's activities. It logs each lifecycle step outside release builds and reports
 * page and lifecycle events to Tracker when tracking is on. It also wires a shared title bar:
 * overriding setContentView finds the bar as soon as a layout containing an element with id menu
 * is set, after which the setMenu methods configure it. Without that element every one of those
 * methods throws IllegalStateException. Messages sent to mHandler reach handleMessage, which
 * subclasses override.
 */
package com.velnovo.laoshibang.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.velnovo.laoshibang.Config;
import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.component.tracker.Tracker;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends Activity {

	/**
	 * Null until setContentView finds the menu element; the setters test it to reject layouts that
	 * lack one.
	 */
	protected View menuView;

	private final String LIFETAG = "==activity life==";

	/**
	 * Older accessors kept as thin wrappers over the bar fields and setters.
	 */
	@Deprecated
	public class MenuBar {
		@Deprecated
		public ImageView getMenu_left_btn() {
			// Reading the left button also resets its image to the back icon.
			setMenuLeftImageResource(R.drawable.back);
			return ivLeft;
		}

		@Deprecated
		public TextSwitcher getMenu_title() {
			return tsTitle;
		}

		@Deprecated
		public Button getMenu_right_btn() {
			return btRight;
		}

		@Deprecated
		public void setTitle(String title) {
			setMenuTitle(title);
		}

	}

	private MenuBar menu = null;
	public ImageView ivLeft = null;
	public ImageView ivRight = null;
	public Button btLeft = null;
	public Button btRight = null;
	protected TextSwitcher tsTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(!Config.isRelease){
			Log.d(LIFETAG, this.getClass().getName() + "#onCreate...");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		if(!Config.isRelease){
			Log.d(LIFETAG, this.getClass().getName() + "#onStart...");
		}
		super.onStart();
	}

	@Override
	protected void onResume() {
		if(!Config.isRelease){
			Log.d(LIFETAG, this.getClass().getName() + "#onResume...");
		}
		super.onResume();

		// Page tracking runs only when trackPage returns a page. Resume reports lifecycle value 1,
		// and onPause reports 2.
		if (Config.isTrack) {
			PageInfo p = this.trackPage();
			if (p != null) {
				Tracker.instance(this).trackPageStart(p);
			}

			Tracker.instance(this).trackLifeCycle(1);
		}
	}

	@Override
	protected void onPause() {
		if(!Config.isRelease){
			Log.d(LIFETAG, this.getClass().getName() + "#onPause...");
		}
		super.onPause();

		// Ends the page started in onResume, which relies on trackPage returning the same page
		// both times.
		if (Config.isTrack) {
			PageInfo p = this.trackPage();
			if (p != null) {
				Tracker.instance(this).trackPageEnd(p);
			}

			Tracker.instance(this).trackLifeCycle(2);
		}
	}

	@Override
	protected void onStop() {
		if(!Config.isRelease){
			Log.d(LIFETAG, this.getClass().getName() + "#onStop...");
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if(!Config.isRelease){
			Log.d(LIFETAG, this.getClass().getName() + "#onDestroy...");
		}
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after the layout is set, so findViewById can see the bar's views.
		initMenu();
	}

	private void initMenu() {
		menuView = findViewById(R.id.menu);
		if (menuView != null) {
			tsTitle = (TextSwitcher) findViewById(R.id.menu_title);
			// Each title view is a single-line marquee that repeats without limit, is capped at
			// half the screen width and is centred; focusability is needed for the marquee to
			// scroll.
			tsTitle.setFactory(new ViewFactory() {

				public View makeView() {
					Context mContext = BaseActivity.this;
					TextView textView = new TextView(BaseActivity.this);
					textView.setTextAppearance(mContext, R.style.menu_title);
					textView.setSingleLine();
					textView.setEllipsize(TruncateAt.MARQUEE);
					textView.setMarqueeRepeatLimit(-1);
					textView.setHorizontallyScrolling(true);
					textView.setFocusable(true);
					textView.setFocusableInTouchMode(true);
					textView.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);
					LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.CENTER;
					textView.setLayoutParams(lp);
					return textView;
				}
			});
			Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_fade_in_right);
			Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_fade_out_left);
			tsTitle.setInAnimation(in);
			tsTitle.setOutAnimation(out);

			ivLeft = (ImageView) findViewById(R.id.iv_left);
			ivRight = (ImageView) findViewById(R.id.iv_right);
			btLeft = (Button) findViewById(R.id.bt_left);
			btRight = (Button) findViewById(R.id.bt_right);

			menu = new MenuBar();
			resetMenu();
		}
	}

	public void setMenuLeftImageResource(int resId) {
		if (menuView == null)
			throw new IllegalStateException(
					"you must include menu.xml in your layout resource with id='menu'");
		// A resId of -1 hides the image instead of setting one.
		if (resId == -1) {
			ivLeft.setVisibility(View.GONE);
		} else {
			ivLeft.setVisibility(View.VISIBLE);
			ivLeft.setImageResource(resId);
		}
	}

	public void setMenuLeftText(CharSequence txt) {
		if (menuView == null)
			throw new IllegalStateException(
					"you must include menu.xml in your layout resource with id='menu'");
		// Empty or null text hides the button, and the text is set either way.
		if (TextUtils.isEmpty(txt)) {
			btLeft.setVisibility(View.GONE);
		} else {
			btLeft.setVisibility(View.VISIBLE);
		}
		btLeft.setText(txt);
	}

	public void setMenuRightText(CharSequence txt) {
		if (menuView == null)
			throw new IllegalStateException(
					"you must include menu.xml in your layout resource with id='menu'");
		if (TextUtils.isEmpty(txt)) {
			btRight.setVisibility(View.GONE);
		} else {
			btRight.setVisibility(View.VISIBLE);
		}
		btRight.setText(txt);
	}

	public void setMenuRightImageResource(int resId) {
		if (menuView == null)
			throw new IllegalStateException(
					"you must include menu.xml in your layout resource with id='menu'");
		if (resId == -1) {
			ivRight.setVisibility(View.GONE);
		} else {
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageResource(resId);
		}
	}

	public void setMenuTitle(CharSequence title) {
		if (menuView == null)
			throw new IllegalStateException(
					"you must include menu.xml in your layout resource with id='menu'");
		// setCurrentText replaces the shown text without running the in and out animations.
		tsTitle.setCurrentText(title);
	}

	public void setMenuLeftClickListener(OnClickListener listener) {
		if (menuView == null)
			throw new IllegalStateException(
					"you must include menu.xml in your layout resource with id='menu'");
		// One listener serves both the image and the text control on that side, and passing null
		// clears both.
		ivLeft.setOnClickListener(listener);
		btLeft.setOnClickListener(listener);
	}

	public void setMenuRightClickListener(OnClickListener listener) {
		if (menuView == null)
			throw new IllegalStateException(
					"you must include menu.xml in your layout resource with id='menu'");
		ivRight.setOnClickListener(listener);
		btRight.setOnClickListener(listener);
	}

	public void setMenuVisibility(int visibility) {
		if (menuView == null)
			throw new IllegalStateException(
					"you must include menu.xml in your layout resource with id='menu'");
		menuView.setVisibility(visibility);
	}

	/**
	 * Puts every screen in the same starting state: bar visible, only the back icon shown, no
	 * click listeners.
	 */
	public void resetMenu() {
		if (menuView == null)
			throw new IllegalStateException(
					"you must include menu.xml in your layout resource with id='menu'");
		menuView.setVisibility(View.VISIBLE);
		btLeft.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		btRight.setVisibility(View.GONE);
		setMenuLeftClickListener(null);
		setMenuRightClickListener(null);
		setMenuLeftImageResource(R.drawable.back);
	}

	@Deprecated
	public MenuBar getMenu() {
		if (menuView == null)
			throw new IllegalStateException(
					"you must include menu.xml in your layout resource with id='menu'");
		return menu;
	}

	/**
	 * Created with the activity, so it binds to the looper of the thread that constructs it, and
	 * handleMessage runs on that thread.
	 */
	protected Handler mHandler = new MHandler(this);

	// Holds the activity weakly so pending messages do not keep it alive
	private static class MHandler extends Handler {
		private final WeakReference<BaseActivity> mActivity;

		public MHandler(BaseActivity activity) {
			mActivity = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseActivity base = mActivity.get();
			if (base != null) {
				base.handleMessage(msg);
			}
		}
	}

	/**
	 * Empty by default; subclasses override it to receive mHandler's messages, which are dropped
	 * once the activity has been collected.
	 */
	protected void handleMessage(Message msg) {

	}

	/**
	 * Returning null opts out of page tracking while keeping lifecycle tracking.
	 */
	protected abstract PageInfo trackPage();
}
