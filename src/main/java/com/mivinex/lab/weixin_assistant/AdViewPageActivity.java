/*
 * Shows seven drawable-backed pages in an InfiniteViewPager, with a bar pinned to the bottom that
 * holds a title and dot indicators. onCreate creates the PageHandler, then initViews builds the
 * pager and the bar. onResume queues message 100 six seconds later and onPause removes it. The
 * static helpers let code holding an activity reach its pager and handler, log the current
 * position and call showPage. showPage keeps the title and dots in step with a 1-based page order.
 * titleView, dots and titles are static, so they hold the views of the most recently built
 * instance.
 */
package com.mivinex.lab.weixin_assistant;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.InfiniteViewPager;
import unnamed.Logger;
import unnamed.PageHandler;

public class AdViewPageActivity extends MyActivity {
	private static final String tag = AdViewPageActivity.class.getName();

	private Handler handler;
	private RelativeLayout container;
	private InfiniteViewPager pager;
	public static TextView titleView;
	public static List dots;
	public static List titles;

	private InfiniteViewPager createPager() {
		// The order of this list fixes the page order, and it must stay aligned with titleTexts in
		// createPageView.
		List drawables = new ArrayList();
		drawables.add(Integer.valueOf(R.drawable.summer));
		drawables.add(Integer.valueOf(R.drawable.graduate));
		drawables.add(Integer.valueOf(R.drawable.girls1));
		drawables.add(Integer.valueOf(R.drawable.arctic));
		drawables.add(Integer.valueOf(R.drawable.fish));
		drawables.add(Integer.valueOf(R.drawable.rena));
		drawables.add(Integer.valueOf(R.drawable.esler));

		List picList = new ArrayList();
		for (int i = 0; i < drawables.size(); i++) {
			View view = new View(this);
			view.setBackgroundResource(((Integer) drawables.get(i)).intValue());

			picList.add(view);
		}

		return new InfiniteViewPager(this, picList, this.handler);
	}

	/**
	 * Requires the pager to exist and to hold 1 to 7 pages. titleTexts and the dot ids stop at
	 * seven, and titles.get(0) needs at least one entry.
	 */
	private View createPageView() {
		int imgCount = this.pager.getCount();

		View pageView = getLayoutInflater().inflate(R.layout.ad_view_pages, null);
		titleView = ((TextView) pageView.findViewById(R.id.ad_title_text));

		titles = new ArrayList();
		String[] titleTexts = { "夏日小清新", "大学生就业", "浪漫的公寓", "极地美景秀",
				"生命的美丽", "动漫大联盟", "沙漠任我行" };
		for (int i = 0; i < imgCount; i++) {
			titles.add(titleTexts[i]);
		}

		titleView.setText((CharSequence) titles.get(0));

		this.dots = new ArrayList();
		if (imgCount > 0) {
			// falls through so that dots 1..imgCount end up in order
			switch (imgCount) {
			// Example with imgCount 3: execution enters at case 3 and inserts dot3 at index 0,
			// then dot2 and dot1 in front of it, giving [dot1, dot2, dot3].
			case 7:
				this.dots.add(0, pageView.findViewById(R.id.dot7));
			case 6:
				this.dots.add(0, pageView.findViewById(R.id.dot6));
			case 5:
				this.dots.add(0, pageView.findViewById(R.id.dot5));
			case 4:
				this.dots.add(0, pageView.findViewById(R.id.dot4));
			case 3:
				this.dots.add(0, pageView.findViewById(R.id.dot3));
			case 2:
				this.dots.add(0, pageView.findViewById(R.id.dot2));
			case 1:
				this.dots.add(0, pageView.findViewById(R.id.dot1));
				break;
			}

			// Only the first imgCount dots are made visible, and the first one is then marked as
			// the focused page.
			for (int i = 0; i < imgCount; i++) {
				((View) this.dots.get(i)).setVisibility(View.VISIBLE);
				((View) this.dots.get(i))
						.setBackgroundResource(R.drawable.dot_normal);
			}
			((View) this.dots.get(0))
					.setBackgroundResource(R.drawable.dot_focused);
		}
		return pageView;
	}

	private void logCurrentOrder() {
		int order = this.pager.getCurId();
		Logger.info(tag, "order = " + order);
	}

	public static void showPageFor(AdViewPageActivity activity, int order) {
		activity.showPage(order);
	}

	public static void callLogCurrentOrder(AdViewPageActivity activity) {
		activity.logCurrentOrder();
	}

	public static InfiniteViewPager getPager(AdViewPageActivity activity) {
		return activity.pager;
	}

	public static Handler getHandler(AdViewPageActivity activity) {
		return activity.handler;
	}

	/**
	 * order is 1-based: order 3 shows titles[2] and focuses the dot at index 2. Every dot is reset
	 * to normal first, so exactly one dot ends up focused.
	 */
	private void showPage(int order) {
		titleView.setText((CharSequence) this.titles.get(order - 1));
		for (int i = 0; i < this.dots.size(); i++) {
			((View) this.dots.get(i))
					.setBackgroundResource(R.drawable.dot_normal);
		}
		((View) this.dots.get(order - 1))
				.setBackgroundResource(R.drawable.dot_focused);
	}

	private void initViews() {
		this.container = ((RelativeLayout) super.findViewById(R.id.ad_content));
		this.pager = createPager();
		this.container.addView(this.pager);

		// This must run after the pager is assigned, because it reads pager.getCount(). The bar is
		// added after the pager so it is drawn over the pictures.
		View pageView = createPageView();
		RelativeLayout.LayoutParams pageViewParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Pins the title bar to the bottom of the container.
		pageViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		pageView.setLayoutParams(pageViewParams);

		this.container.addView(pageView);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.ad_view_activity);
		// The handler must exist before initViews, because createPager passes it to the pager.
		this.handler = new PageHandler(this);
		initViews();
	}

	public void onPause() {
		super.onPause();
		// A pending message 100 is dropped while paused, and each resume queues a fresh one six
		// seconds later, so these two calls leave at most one pending.
		this.handler.removeMessages(100);
	}

	public void onResume() {
		super.onResume();
		this.handler.sendEmptyMessageDelayed(100, 6000L);
	}
}
