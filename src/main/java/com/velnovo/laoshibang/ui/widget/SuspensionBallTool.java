/*
 * A square floating tool panel, 288 dp on a side, that stacks several sub-panels inside one
 * inflated container and reports the user's choices through ActionCmd. Callers get an instance
 * from build, which stores the lock state, timer base, text, and color and stroke indices, then
 * wires up the menu. Each buildX method brings its panel to the top of the container by removing
 * and re-adding it, and that panel's return item removes it again to reveal the menu. The menu and
 * new panels fan their items out from a start item after layout. Whether the timer item is enabled
 * serves as the running-timer marker that show and dismiss check.
 */
package com.velnovo.laoshibang.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnovo.laoshibang.R;

public class SuspensionBallTool extends PopupWindow implements
		View.OnClickListener, View.OnLayoutChangeListener {
	/**
	 * Command codes sent to onCommand. The first three also index menuItem, and a new-item code
	 * minus CMD_NEW_VIDEO indexes newItem (6 gives 0, 9 gives 3).
	 */
	public static final int CMD_QUIT = 0, CMD_LOCK = 1, CMD_TIMER = 2,
			CMD_SETTING_STROKE = 4, CMD_SETTING_COLOR = 5, CMD_NEW_VIDEO = 6,
			CMD_NEW_PHOTO = 7, CMD_NEW_BOARD = 8, CMD_NEW_PDF = 9;
	private View menuPanel, settingPanel, newPanel, contentPanel;
	/**
	 * Indices 0 to 2 follow CMD_QUIT, CMD_LOCK and CMD_TIMER; indices 3 to 5 are the content,
	 * setting and new items.
	 */
	private View[] menuItem = new View[6];
	private View[] newItem = new View[5];
	/**
	 * Indices 0 to 2 are the three colors, 3 to 5 the three strokes, and 6 the return item.
	 */
	private View[] settingItem = new View[7];
	private View lockBtn;
	private Chronometer chronometer;
	private TextView content;
	private ActionCmd cmdAction;
	private Context mContext;
	LayoutInflater inflater;
	private boolean lock;
	/**
	 * Chronometer base measured on the elapsedRealtime clock; 0 means the timer has not been
	 * started.
	 */
	private long baseTime;
	private String contentV;
	/**
	 * colorV and strokeV are 0-based choice indices, not colors or widths; W_H is the popup's side
	 * in pixels.
	 */
	private int colorV, strokeV,W_H;
	private FrameLayout container;
	/**
	 * Gap kept from the panel edges when items fan out.
	 */
	private float padding;

	public interface ActionCmd {
		void onCommand(int cmd, Object value);
	}

	private SuspensionBallTool(Context context) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		container = (FrameLayout) inflater.inflate(R.layout.tool_panel, null);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// For example, a density of 2 gives 576 pixels.
		W_H= (int) (288 *dm.density);
		//弹窗向外偏移量，填充父布局时值为0
		padding=0;
		this.setWidth(W_H);
		this.setHeight(W_H);
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.setContentView(container);
	}

	/**
	 * buildMenu here only finds views and sets listeners; cmdAction is read later, when an item is
	 * clicked.
	 */
	public static SuspensionBallTool build(Context context,
			final ActionCmd cmdAction, boolean isLock, long baseTime,
			String content, int color, int stroke) {
		final SuspensionBallTool tool = new SuspensionBallTool(context);
		tool.lock = isLock;
		tool.baseTime = baseTime;
		tool.contentV = content;
		tool.colorV = color;
		tool.strokeV = stroke;
		tool.buildMenu();
		tool.cmdAction = cmdAction;
		// Stopping only halts the display; the base is kept, so the next showAtLocation resumes
		// with the true elapsed time.
		tool.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!tool.menuItem[CMD_TIMER].isEnabled()) {
					tool.chronometer.stop();
				}
			}
		});
		return tool;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Re-adding the layout listener and bringing the menu to the top means each show replays
		// the fan-out and covers any sub-panel left open.
		buildMenu();
		if (!menuItem[CMD_TIMER].isEnabled()) {
			chronometer.start();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Starts every moving item at the quit item's position and slides it to an edge: lock to the
	 * left, timer to the top, content to the right, setting to the bottom, and new to the
	 * bottom-right corner. For example, with a panel 576 px wide, a content item 96 px wide ends
	 * at x 480.
	 */
	private void animateMenu() {
		float startX = menuItem[CMD_QUIT].getX();
		float startY = menuItem[CMD_QUIT].getY();
		AnimatorSet set = new AnimatorSet();
		set.play(
				ObjectAnimator.ofFloat(menuItem[CMD_LOCK], View.X, startX, padding))
				.with(ObjectAnimator.ofFloat(menuItem[CMD_TIMER], View.Y, startY,
						padding))
				.with(ObjectAnimator.ofFloat(menuItem[3], View.X,
						startX, menuPanel.getWidth()
								- menuItem[3].getWidth()
								- padding))
				.with(ObjectAnimator.ofFloat(menuItem[4], View.Y,
						startY, menuPanel.getHeight()
								- menuItem[4].getHeight()
								- padding))
				.with(ObjectAnimator.ofFloat(menuItem[5], View.X,
						startX, menuPanel.getWidth()
								- menuItem[5].getWidth() - padding))
				.with(ObjectAnimator.ofFloat(menuItem[5], View.Y,
						startY, menuPanel.getHeight()
								- menuItem[5].getHeight() - padding));
		set.setDuration(mContext.getResources().getInteger(
				android.R.integer.config_shortAnimTime));
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Removing the listener after one run keeps later layouts from restarting the
				// animation; buildMenu adds it back.
				menuPanel.removeOnLayoutChangeListener(SuspensionBallTool.this);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		set.start();
	}

	/**
	 * Same fan-out as the menu, but starting from the return item: video goes left, photo to the
	 * top, whiteboard right, and pdf to the bottom.
	 */
	private void animateNew() {
		float startX = newItem[4].getX();
		float startY = newItem[4].getY();
		AnimatorSet set = new AnimatorSet();
		set.play(
				ObjectAnimator
						.ofFloat(newItem[CMD_NEW_VIDEO - CMD_NEW_VIDEO], View.X,
								startX, padding))
				.with(ObjectAnimator.ofFloat(
						newItem[CMD_NEW_PHOTO - CMD_NEW_VIDEO], View.Y, startY,
						padding))
				.with(ObjectAnimator.ofFloat(
						newItem[CMD_NEW_BOARD - CMD_NEW_VIDEO], View.X, startX,
						newPanel.getWidth()
								- newItem[CMD_NEW_BOARD - CMD_NEW_VIDEO]
										.getWidth() - padding))
				.with(ObjectAnimator.ofFloat(
						newItem[CMD_NEW_PDF - CMD_NEW_VIDEO], View.Y, startY,
						newPanel.getHeight()
								- newItem[CMD_NEW_PDF - CMD_NEW_VIDEO]
										.getHeight() - padding));
		set.setDuration(mContext.getResources().getInteger(
				android.R.integer.config_shortAnimTime));
		set.setInterpolator(new DecelerateInterpolator());
		set.start();
	}

	/**
	 * The text is set only when the panel is first looked up, so contentV is shown exactly as
	 * passed to build.
	 */
	public SuspensionBallTool buildContent() {
		if (contentPanel == null) {
			contentPanel = container.findViewById(R.id.rl_content);
			contentPanel.findViewById(R.id.iv_content_return)
					.setOnClickListener(this);
			content = (TextView) contentPanel.findViewById(R.id.tv_content);
			content.setText(contentV);
		}
		container.removeView(contentPanel);
		container.addView(contentPanel);
		return this;
	}

	public SuspensionBallTool buildNew() {
		if (newPanel == null) {
			newPanel = container.findViewById(R.id.rl_new_content);
			newItem[CMD_NEW_VIDEO - CMD_NEW_VIDEO] = newPanel
					.findViewById(R.id.ll_new_video);
			newItem[CMD_NEW_PHOTO - CMD_NEW_VIDEO] = newPanel
					.findViewById(R.id.ll_new_photo);
			newItem[CMD_NEW_BOARD - CMD_NEW_VIDEO] = newPanel
					.findViewById(R.id.ll_new_whiteboard);
			newItem[CMD_NEW_PDF - CMD_NEW_VIDEO] = newPanel
					.findViewById(R.id.ll_new_pdf);
			newItem[4] = newPanel.findViewById(R.id.iv_new_return);
			for (View v : newItem) {
				v.setOnClickListener(this);
			}
			// This listener stays attached, so every layout of the new panel replays the
			// animation.
			newPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top,
						int right, int bottom, int oldLeft, int oldTop,
						int oldRight, int oldBottom) {
					Log.e("", "newPanel layout listener");
					animateNew();
				}
			});
		}
		container.removeView(newPanel);
		container.addView(newPanel);
		return this;
	}

	public SuspensionBallTool buildSetting() {
		if (settingPanel == null) {
			// Unlike the other panels, the settings layout is inflated on its own, so it sits in
			// the container only while added here.
			settingPanel = inflater.inflate(R.layout.suspension_setting, null);
			settingItem[0] = settingPanel
					.findViewById(R.id.iv_color_one);
			settingItem[1] = settingPanel
					.findViewById(R.id.iv_color_two);
			settingItem[2] = settingPanel
					.findViewById(R.id.iv_color_three);
			settingItem[3] = settingPanel
					.findViewById(R.id.iv_stroke_one);
			settingItem[4] = settingPanel
					.findViewById(R.id.iv_stroke_two);
			settingItem[5] = settingPanel
					.findViewById(R.id.iv_stroke_three);
			settingItem[6] = settingPanel.findViewById(R.id.iv_setting_return);
			// A colorV outside the array throws on access and falls back to the first color.
			try {
				settingItem[colorV].setSelected(true);
			} catch (Exception e) {
				e.printStackTrace();
				settingItem[0].setSelected(true);
			}
			try {
				// strokeV values 0 to 2 map to items 3 to 5 (1 selects item 4); an index that
				// falls outside the array falls back to item 3.
				settingItem[strokeV + 3].setSelected(true);
			} catch (Exception e) {
				e.printStackTrace();
				settingItem[3].setSelected(true);
			}
			for (View v : settingItem) {
				v.setOnClickListener(this);
			}
		}
		container.removeView(settingPanel);
		container.addView(settingPanel);
		return this;
	}

	public SuspensionBallTool buildMenu() {
		if (menuPanel == null) {
			menuPanel = container.findViewById(R.id.rl_menu);
			menuItem[CMD_QUIT] = menuPanel.findViewById(R.id.ll_quit);
			menuItem[CMD_LOCK] = menuPanel.findViewById(R.id.ll_lock);
			menuItem[CMD_TIMER] = menuPanel.findViewById(R.id.ll_timer);
			menuItem[3] = menuPanel.findViewById(R.id.ll_content);
			menuItem[4] = menuPanel.findViewById(R.id.ll_setting);
			menuItem[5] = menuPanel.findViewById(R.id.ll_new);

			for (View v : menuItem) {
				v.setOnClickListener(this);
			}
			lockBtn = menuPanel.findViewById(R.id.iv_lock_btn);
			lockBtn.setSelected(lock);
			chronometer = (Chronometer) menuPanel.findViewById(R.id.cm_timer_show);
			// A zero base shows a prompt. Otherwise the count resumes from the saved base and the
			// timer item is disabled, which marks the timer as running.
			if (baseTime == 0) {
				chronometer.setText("开始计时");
			} else {
				chronometer.setBase(baseTime);
				chronometer.start();
				menuItem[CMD_TIMER].setEnabled(false);
			}			
		}
		// This sits outside the null check, so every buildMenu call arms the fan-out animation
		// again.
		menuPanel.addOnLayoutChangeListener(this);
		container.removeView(menuPanel);
		container.addView(menuPanel);
		return this;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only menuPanel registers this object, so this callback always animates the menu.
		animateMenu();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setting_return:
			container.removeView(settingPanel);
			break;
		case R.id.iv_color_one:
			// Color and stroke taps close the popup even when the tapped choice was already
			// selected and no command was sent.
			selectColor(v);
			dismiss();
			break;
		case R.id.iv_color_two:
			selectColor(v);
			dismiss();
			break;
		case R.id.iv_color_three:
			selectColor(v);
			dismiss();
			break;
		case R.id.iv_stroke_one:
			selectStroke(v);
			dismiss();
			break;
		case R.id.iv_stroke_two:
			selectStroke(v);
			dismiss();
			break;
		case R.id.iv_stroke_three:
			selectStroke(v);
			dismiss();
			break;
		case R.id.iv_content_return:
			container.removeView(contentPanel);
			break;
		case R.id.iv_new_return:
			container.removeView(newPanel);
			break;
		case R.id.ll_new_video:
			cmdAction.onCommand(CMD_NEW_VIDEO, null);
			dismiss();
			break;
		case R.id.ll_new_photo:
			cmdAction.onCommand(CMD_NEW_PHOTO, null);
			dismiss();
			break;
		case R.id.ll_new_whiteboard:
			cmdAction.onCommand(CMD_NEW_BOARD, null);
			dismiss();
			break;
		case R.id.ll_new_pdf:
			cmdAction.onCommand(CMD_NEW_PDF, null);
			dismiss();
			break;
		case R.id.ll_quit:
			cmdAction.onCommand(CMD_QUIT, null);
			dismiss();
			break;
		case R.id.ll_setting:
			buildSetting();
			break;
		case R.id.ll_lock:
			// The new lock state is sent as a Boolean.
			lockBtn.setSelected(!lockBtn.isSelected());
			cmdAction.onCommand(CMD_LOCK, lockBtn.isSelected());
			break;
		case R.id.ll_timer:
			// The same elapsedRealtime value becomes both the chronometer base and the command's
			// Long value, so a later build given it as baseTime resumes the count.
			long time = SystemClock.elapsedRealtime();
			chronometer.setBase(time);
			chronometer.start();
			// Disabling the item blocks a restart and marks the timer as running for
			// showAtLocation and dismiss.
			v.setEnabled(false);
			cmdAction.onCommand(CMD_TIMER, time);
			dismiss();
			break;
		case R.id.ll_content:
			buildContent();
			break;
		case R.id.ll_new:
			buildNew();
			break;
		}
	}

	/**
	 * Clears the three color items, selects v and sends its color as an Integer; a tap on the
	 * color already selected sends nothing.
	 */
	private void selectColor(View v) {
		if (!v.isSelected()) {
			for (int i = 0; i < 3; i++) {
				settingItem[i].setSelected(false);
			}
			v.setSelected(true);
			int color = Color.BLACK;
			switch (v.getId()) {
			case R.id.iv_color_one:
				color = Color.BLACK;
				break;
			case R.id.iv_color_two:
				color = Color.RED;
				break;
			case R.id.iv_color_three:
				color = Color.BLUE;
				break;
			}
			cmdAction.onCommand(CMD_SETTING_COLOR, color);
		}
	}

	private void selectStroke(View v) {
		if (!v.isSelected()) {
			for (int i = 3; i < 6; i++) {
				settingItem[i].setSelected(false);
			}
			v.setSelected(true);
			// The base width is the density truncated to an int, then doubled or quadrupled by
			// choice; a density of 2.75 gives 2, 4 or 8.
			int stroke = (int) (mContext.getResources().getDisplayMetrics().density);
			switch (v.getId()) {
			case R.id.iv_stroke_one:
				break;
			case R.id.iv_stroke_two:
				stroke *= 2;
				break;
			case R.id.iv_stroke_three:
				stroke *= 4;
				break;
			}
			cmdAction.onCommand(CMD_SETTING_STROKE, stroke);
		}
	}
}
