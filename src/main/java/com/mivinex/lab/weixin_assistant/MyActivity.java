/*
 * Base activity that supplies a header with an optional back button and a progress dialog, and
 * makes analytics calls in onPause and onResume. Subclasses call setupHeader after setting a
 * layout that contains content_container. initBackButton depends on the headerView that
 * setupHeader creates. Destroying any subclass stops AddWatchService and dismisses the most
 * recently shown dialog.
 */
package com.mivinex.lab.weixin_assistant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendavel.PlayDataAgent;
import com.umeng.analytics.MobclickAgent;

import unnamed.ActivityHelper;
import unnamed.BitmapCache;
import unnamed.DeviceInfo;
import unnamed.FinishClickListener;

public class MyActivity extends Activity {
	protected BitmapCache bitmapCache;
	protected ActivityHelper activityHelper;
	protected Button backButton;
	protected View headerView;
	protected RelativeLayout contentContainer;
	protected TextView titleText;
	protected ProgressDialog progressDialog;

	protected void initBackButton() {
		backButton = (Button) this.headerView.findViewById(R.id.back_button);
		backButton.setOnClickListener(new FinishClickListener(this));
		backButton.setVisibility(View.VISIBLE);
	}

	protected void showProgress(String message) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Only left == 1 adds the back button; any other value leaves the back button untouched.
	 */
	protected void setupHeader(String title, int left) {
		contentContainer = ((RelativeLayout) findViewById(R.id.content_container));
		headerView = getLayoutInflater().inflate(R.layout.header, null);
		contentContainer.addView(headerView);

		headerView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		titleText = ((TextView) headerView.findViewById(R.id.title_text));
		titleText.setText(title);
		switch (left) {
		case 1:
			initBackButton();
			break;
		}
	}

	protected void showLoading() {
		// showLoading and showProgress each replace the stored reference, so dismissProgress only
		// reaches the last dialog shown.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在获取...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void dismissProgress() {
		// progressDialog is null until one of the show methods runs, so this check allows
		// dismissProgress to be called on any path.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
		stopService(new Intent(this, AddWatchService.class));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		PlayDataAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		PlayDataAgent.onResume(this);
		// A screen width of 0 means device info has not been collected in this process yet, for
		// example after the static fields were reset by a new process.
		if (DeviceInfo.screenWidth == 0) {
			DeviceInfo.collectDeviceInfo(this);
		}
	}
}
