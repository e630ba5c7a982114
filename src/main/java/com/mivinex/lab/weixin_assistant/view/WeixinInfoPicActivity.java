/*
 * Shows WeixinInfoActivity.mPicBitmap as one tall picture with a 2:3 width-to-height shape,
 * closing at once when no bitmap is set.
 */
package com.mivinex.lab.weixin_assistant.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import unnamed.DeviceInfo;
import unnamed.Logger;
import unnamed.PicCloseListener;

/**
 * 查看大图页面
 */
public class WeixinInfoPicActivity extends Activity {
	private static final String TAG = WeixinInfoPicActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any setContentView call, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Bitmap picBitmap = WeixinInfoActivity.mPicBitmap;
		if (picBitmap != null) {
			final View child = new View(this);
			Drawable background = new BitmapDrawable(picBitmap);
			child.setBackgroundDrawable(background);
			final int width = DeviceInfo.screenWidth;
			final int height = DeviceInfo.screenHeight;
			// With an unknown screen size, the picture view becomes the content with no size set.
			if (width == 0 || height == 0)
				setContentView(child);
			else {
				int childWidth;
				int childHeight;
				// Example: a width of 720 gives 688 by 688 * 3 / 2 = 1032. Otherwise a height of
				// 1280 gives 1216 high and 1216 * 2 / 3 = 810 wide.
				if (DeviceInfo.screenRatio > 1.5) {
					childWidth = width - 32;
					childHeight = childWidth * 3 / 2;
					Logger.info(TAG, "width = " + childWidth + " height = " + childHeight);
				} else {
					childHeight = height - 64;
					childWidth = childHeight * 2 / 3;
					Logger.info(TAG, "width = " + childWidth + " height = " + childHeight);
				}
				final ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(childWidth, childHeight);
				child.setLayoutParams(childParams);
				final LinearLayout linearLayout = new LinearLayout(this);
				final ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				linearLayout.setLayoutParams(parentParams);
				linearLayout.addView(child);
				setContentView(linearLayout);
			}
			final PicCloseListener listener = new PicCloseListener(this);
			child.setOnClickListener(listener);
		} else
			finish();
	}
}
