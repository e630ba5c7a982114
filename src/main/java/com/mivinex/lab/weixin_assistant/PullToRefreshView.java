/*
 * Pull-to-refresh container that adds an inflated header as child 0, kept above the view by a
 * negative top margin, with the content view (a ListView or ScrollView) expected as child 1. Once
 * the content is scrolled to its top, move events are intercepted and passed to moveHeader, which
 * pulls the header down by a fraction of the finger movement and switches its text and arrow.
 * Releasing with the header fully shown calls startRefresh, which fires the listener.
 * onRefreshComplete hides the header again. Each header movement is animated by the Scroller and
 * applied to topMargin in computeScroll.
 */
package com.mivinex.lab.weixin_assistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DeviceInfo;
import unnamed.Logger;
import unnamed.PageCallback;

/**
 * 下拉刷新控件
 */
public class PullToRefreshView extends LinearLayout {

	private static final String TAG = PullToRefreshView.class.getName();
	/**
	 * Values for refreshState: UNDO_RELEASE while the pulled header is not yet fully shown,
	 * RELEASE_TO_REFRESH once topMargin passes 0, REFRESHING from startRefresh until
	 * onRefreshComplete.
	 */
	public static final int PULL_TO_REFRESH = 1;
	public static final int UNDO_RELEASE = 2;
	public static final int RELEASE_TO_REFRESH = 3;
	public static final int REFRESHING = 4;

	private static final int PULL_UP = 1;// 上拉
	private static final int PULL_DOWN = 0;// 下拉
	/**
	 * Stays -1 until a pull is detected; only PULL_DOWN lets moveHeader move the header or lets
	 * onRelease act.
	 */
	public int pullDirection = -1;// 滑动的方向
	public int scrollState = PULL_TO_REFRESH;// 中间view，比如scrollview或listview的状态
	public int refreshState;// 下拉刷新组件的状态
	private RotateAnimation flipUpAnimation, flipDownAnimation;// 上下动画效果

	private View header;// 下拉头
	private ImageView arrowImage;// 自定义的下拉组件左边的箭头
	private ProgressBar progressBar;// 自定义的下拉组件左边的进度条
	private TextView stateText;// 自定义的下拉组件最上面显示下啦刷新的文字
	private TextView timeText;// 自定义的下拉组件显示最近更新时间
	private boolean touching = false;

	private PageCallback refreshListener;
	private Context context;
	public Scroller scroller;

	private int lastY;
	public ScrollView scrollView;
	public int scrollOffset;

	private int hiddenMargin = -50;// 下拉头隐藏时的上边距

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PullToRefreshView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		if (DeviceInfo.scaledDensity > 0) {
			// For example, a scaledDensity of 2 gives -96, so the header is 96 pixels tall and
			// hidden 96 pixels above the top.
			hiddenMargin = (int) (-48 * DeviceInfo.scaledDensity);
		} else {
			hiddenMargin = -100;
		}

		flipUpAnimation = new RotateAnimation(0, 180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(200);
		flipUpAnimation.setFillAfter(true);

		/* 箭头转回原方向 */
		flipDownAnimation = new RotateAnimation(180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		scroller = new Scroller(context);
		header = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_head, null);

		arrowImage = (ImageView) header
				.findViewById(R.id.pull_to_refresh_arrow);
		progressBar = (ProgressBar) header
				.findViewById(R.id.pull_to_refresh_progress);
		progressBar
				.setBackgroundResource(R.drawable.loading_progress_bar_large);
		stateText = (TextView) header
				.findViewById(R.id.pull_to_refresh_status_text);
		timeText = (TextView) header
				.findViewById(R.id.pull_to_refresh_time_text);

		SimpleDateFormat format = new SimpleDateFormat("MM月dd日  HH:mm");
		String date = format.format(new Date());

		timeText.setText("更新于:" + date);
		header.setMinimumHeight(50);

		// The header's height is -hiddenMargin and its top margin is hiddenMargin, so it sits
		// exactly above the visible area; topMargin 0 shows it in full.
		LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, -hiddenMargin);
		lp.topMargin = hiddenMargin;
		lp.gravity = Gravity.CENTER;
		addView(header, lp);
		touching = false;
		refreshState = PULL_TO_REFRESH;
		scrollState = PULL_TO_REFRESH;
	}

	/**
	 * 是否已允许下拉
	 * 
	 * @return
	 */
	private boolean isReadyToPull(int deltaY) {

		// 如果正在刷新中，或者中间的view处于刷新中，那么就直接返回
		if (refreshState == REFRESHING || scrollState == REFRESHING) {
			return true;
		}

		if (getChildCount() > 1) {
			View childView = getChildAt(1);// 孩子0是下拉刷新的header，孩子1是显示内容区域的view.比如ScrollView,listview
			if (childView instanceof ListView) {
				View firstChild = ((ListView) childView).getChildAt(0);
				// 空列表没有子项，视为已在顶部
				if (firstChild == null)
					return true;
				int firstTop = firstChild.getTop();
				int listPaddingTop = ((ListView) childView)
						.getListPaddingTop();
				// A 3-pixel tolerance counts the list as at its top even when its first item is
				// slightly offset from the padding.
				return Math.abs(firstTop - listPaddingTop) < 3
						&& ((ListView) childView).getFirstVisiblePosition() == 0;
			} else if (childView instanceof ScrollView) {
				// Unlike the ListView branch, this one also requires a downward move, and it sets
				// the pull direction here.
				if (((ScrollView) childView).getScrollY() == 0 && deltaY > 0) {
					pullDirection = PULL_DOWN;
					Logger.info("other", "外框处理");
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 下拉松开后
	 */
	private void onRelease() {
		if (pullDirection == PULL_DOWN && refreshState != REFRESHING) {
			// 判断下拉高度是否够
			if (((LayoutParams) header.getLayoutParams()).topMargin > 0) {
				startRefresh();
			} else {
				resetHeader();
			}
		}
	}

	/**
	 * 重设下拉头，往上滚动隐藏
	 */
	private void resetHeader() {
		refreshState = PULL_TO_REFRESH;
		int startY = ((LayoutParams) header.getLayoutParams()).topMargin;
		// The scroll ends at startY + hiddenMargin. For example, from -40 with -96 it targets
		// -136, which computeScroll clamps to -96.
		scroller.startScroll(0, startY, 0, hiddenMargin);
		invalidate();
	}

	/**
	 * 刷新开始
	 */
	private void startRefresh() {
		refreshState = REFRESHING;
		int startY = ((LayoutParams) header.getLayoutParams()).topMargin;
		arrowImage.setVisibility(View.GONE);
		arrowImage.setImageDrawable(null);
		progressBar.setVisibility(View.VISIBLE);
		stateText.setText("加载中...");
		// Scrolls from the current margin to 0, for example from 30 down by 30, leaving the header
		// in full view while loading.
		scroller.startScroll(0, startY, 0, 0 - startY);
		invalidate();
		if (refreshListener != null) {
			// The listener is called right away, while the settle animation has only just started.
			refreshListener.onRefresh();
		}
	}

	/**
	 * 停止刷新后
	 */
	public void onRefreshComplete() {
		if (refreshState != PULL_TO_REFRESH) {
			refreshState = PULL_TO_REFRESH;
			int startY = ((LayoutParams) header.getLayoutParams()).topMargin;
			// Puts back the arrow image that startRefresh cleared; the arrow stays hidden until
			// moveHeader shows it on the next pull.
			arrowImage.setImageResource(R.drawable.pull_to_refresh_arrow);
			arrowImage.clearAnimation();
			progressBar.setVisibility(View.GONE);
			arrowImage.setVisibility(View.GONE);
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日  HH:mm");
			String date = format.format(new Date());
			timeText.setText("更新于:" + date);
			scroller.startScroll(0, startY, 0, hiddenMargin);

			invalidate();
		}
	}

	public void moveHeader(int deltaY) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		
		// Reads the public scrollView field, so that field has to be assigned before a move event
		// reaches this method.
		if (scrollView.getScrollY() == 0 && deltaY > 0
				&& scrollOffset <= 0) {
			pullDirection = PULL_DOWN;
		}

		/* 判断是否上拉 */
		if (scrollView.getChildAt(0).getMeasuredHeight() <= scrollView
				.getScrollY() + getHeight() && deltaY < 0
				&& lp.topMargin <= hiddenMargin) {
			pullDirection = PULL_UP;
		}

		if (pullDirection == PULL_DOWN && refreshState != REFRESHING) {
			// Only 30 percent of the finger movement is applied. For example, a 30-pixel move from
			// -96 gives -87.
			lp.topMargin = (int) (lp.topMargin + deltaY * 0.3F);
			header.setLayoutParams(lp);
			header.invalidate();
			invalidate();
			stateText.setVisibility(VISIBLE);
			arrowImage.setVisibility(VISIBLE);
			progressBar.setVisibility(View.GONE);
			if (lp.topMargin > 0 && refreshState != RELEASE_TO_REFRESH) {
				stateText.setText("松开可以刷新");
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipUpAnimation);
				refreshState = RELEASE_TO_REFRESH;
				Logger.info(TAG, "现在处于下拉状态");
			} else if (lp.topMargin <= 0 && refreshState != UNDO_RELEASE) {
				stateText.setText("下拉可以刷新");
				if (refreshState != PULL_TO_REFRESH) {// 初始状态时不执行回转动画
					arrowImage.clearAnimation();
					arrowImage.startAnimation(flipDownAnimation);
					Logger.info(TAG, "现在处于回弹状态");
				}
				refreshState = UNDO_RELEASE;
			}
		}// end if
	}

	@Override
	public void computeScroll() {
		// 如果有动画的话实时刷新view
		if (scroller.computeScrollOffset()) {
			int curY = scroller.getCurrY();// 通过改变下拉头的LayoutParams的topMargin来达到刷新布局
			LayoutParams lp = (LayoutParams) header.getLayoutParams();

			// The clamp keeps the header from scrolling further up than its hidden position when a
			// hide scroll starts from a negative margin.
			lp.topMargin = Math.max(curY, hiddenMargin);

			header.setLayoutParams(lp);
			header.invalidate();
			// Invalidating causes another draw and therefore another computeScroll, until the
			// Scroller reports that it has finished.
			invalidate();
		}
	}

	/*
	 * 处理分发触屏事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Raw screen coordinates are used so that deltas are not affected by this layout's own
		// children moving as the header shifts.
		int y = (int) ev.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			touching = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true sends the rest of the gesture to onTouchEvent. While a refresh is
			// running, every move is intercepted, and moveHeader then ignores it.
			if (isReadyToPull(y - lastY))
				return true;
			break;
		case MotionEvent.ACTION_UP:
			Logger.debug(TAG, "m_up");
			touching = false;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int y = (int) event.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The intercept handler has normally already recorded the DOWN position, so lastY is
			// set here only if it hasn't been.
			if (!touching) {
				Logger.info("moveY", "down_lastY:" + y);
				lastY = y;
				touching = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastY;
			moveHeader(deltaY);
			// lastY is updated on every move, so deltaY is the change since the previous event, not
			// since DOWN.
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			onRelease();
			touching = false;
			break;
		}
		// Always consuming the event keeps the gesture's later moves and its UP coming to this
		// view once it is handling the touch.
		return true;
	}

	/**
	 * 设置刷新回调接口
	 * 
	 * @param refreshListener
	 */
	public void setRefreshListener(PageCallback refreshListener) {
		this.refreshListener = refreshListener;
	}

}
