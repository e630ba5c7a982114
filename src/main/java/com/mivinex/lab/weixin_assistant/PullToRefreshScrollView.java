/*
 * A ScrollView whose three constructors all call init. init has no statements, so the view behaves
 * exactly like ScrollView.
 */
package com.mivinex.lab.weixin_assistant;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends ScrollView {

	public PullToRefreshScrollView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Each constructor ends here, so setup added to this method applies whether the view is built
	 * in code or inflated from XML.
	 */
	private void init(Context context) {

	}

}
