/*
 * Hosts four tabs whose visible buttons are custom TextViews. A click highlights the button
 * through selectTab and switches the TabHost by the same tag string. onCreate records the first
 * launch, runs an update check from the second launch on, and starts push work. It tags the device
 * for "update" pushes unless the stored setting disables it, then builds the views and starts
 * ApkDownloadService. The red dot on the toolbox button stays hidden once that button has been
 * clicked, remembered in the "red" preferences, or whenever useAppTab is false. Views, tab host
 * and context are kept in static fields so static methods such as selectTab can reach them.
 */
package com.mivinex.lab.weixin_assistant;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.mivinex.lab.weixin_assistant.all.AllActivity;
import com.mivinex.lab.weixin_assistant.more.AppActivity;
import com.mivinex.lab.weixin_assistant.more.MoreActivity;
import com.mivinex.lab.weixin_assistant.news.NewsActivity;
import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.DbManager;
import unnamed.DeviceInfo;
import unnamed.Logger;
import unnamed.MetaDataReader;
import unnamed.UpdateCheckTask;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements View.OnClickListener {
	public static final String tag = MainActivity.class.getName();
	/**
	 * Holds five classes but only four tabs are built: index 3 or 4 is picked for the toolbox tab
	 * depending on useAppTab.
	 */
	public static final Class tabActivities[];
	public static TabHost tabHost;
	public static Drawable featuredIconOn = null;
	public static Drawable messagesIconOn = null;
	public static Drawable categoriesIconOn = null;
	public static Drawable toolboxIconOn = null;
	public static Drawable featuredIconOff = null;
	public static Drawable messagesIconOff = null;
	public static Drawable categoriesIconOff = null;
	public static Drawable toolboxIconOff = null;
	public static TextView tabFeatured;
	public static TextView tabMessages;
	public static TextView tabCategories;
	public static TextView tabToolbox;
	public static Context context;
	public static View redDot;
	public static boolean pushClicked = false;
	public static boolean useAppTab = false;

	static {
		tabActivities = (new Class[] { RecommendActivity.class,
				NewsActivity.class, AllActivity.class, AppActivity.class,
				MoreActivity.class });
	}

	/**
	 * The names must match the tags given to addTab exactly, and an unknown name changes nothing.
	 * Background 0 clears the highlight. The four TextViews must already be assigned by initViews.
	 */
	public static void selectTab(String tagName) {
		if (tagName.equals("精品微信")) {
			tabFeatured.setBackgroundResource(R.drawable.blank);
			tabMessages.setBackgroundResource(0);
			tabCategories.setBackgroundResource(0);
			tabToolbox.setBackgroundResource(0);
		}
		if (tagName.equals("消息")) {
			tabFeatured.setBackgroundResource(0);
			tabMessages.setBackgroundResource(R.drawable.blank);
			tabCategories.setBackgroundResource(0);
			tabToolbox.setBackgroundResource(0);
		}
		if (tagName.equals("分类大全")) {
			tabFeatured.setBackgroundResource(0);
			tabMessages.setBackgroundResource(0);
			tabCategories.setBackgroundResource(R.drawable.blank);
			tabToolbox.setBackgroundResource(0);
		}
		if (tagName.equals("百宝箱")) {
			tabFeatured.setBackgroundResource(0);
			tabMessages.setBackgroundResource(0);
			tabCategories.setBackgroundResource(0);
			tabToolbox.setBackgroundResource(R.drawable.blank);
		}
	}

	public void initViews() {
		// It must be set before setupTabs, because the tab intents are built from this static
		// context.
		context = this;
		setupTabs();
		tabFeatured = (TextView) super.findViewById(R.id.tab_item_featured);
		tabMessages = (TextView) super.findViewById(R.id.tab_item_message);
		tabCategories = (TextView) super.findViewById(R.id.tab_item_category);
		tabToolbox = (TextView) super.findViewById(R.id.tab_item_toolbox);
		tabFeatured.setOnClickListener(this);
		tabMessages.setOnClickListener(this);
		tabCategories.setOnClickListener(this);
		tabToolbox.setOnClickListener(this);
		selectTab("精品微信");
		redDot = super.findViewById(R.id.red_dot);
		SharedPreferences preferences = super.getSharedPreferences("red", Context.MODE_PRIVATE);
		int clicked = preferences.getInt("click", 0);
		// The stored click flag defaults to 0, so the dot is shown only when useAppTab is true and
		// the toolbox has never been clicked.
		if (clicked == 1 || !useAppTab) {
			redDot.setVisibility(View.GONE);
		}
	}

	public void addTab(String tag, int labelId, int drawableId, Intent intent) {
		// The tag given here is the key that setCurrentTabByTag looks up in onClick.
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		spec.setIndicator(super.getResources().getString(labelId), super
				.getResources().getDrawable(drawableId));
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	public void setupTabs() {
		tabHost = super.getTabHost();

		Intent intentRec = new Intent(context, tabActivities[0]);
		Intent intentNews = new Intent(context, tabActivities[1]);
		Intent intentAll = new Intent(context, tabActivities[2]);
		Intent intentApp = new Intent(context,
				useAppTab ? tabActivities[3] : tabActivities[4]);

		// The order of adding fixes the tab indices 0 to 3, and the first tab added is the one the
		// TabHost shows initially.
		addTab("精品微信", R.string.tab_featured, R.drawable.jingpin, intentRec);
		addTab("消息", R.string.tab_message, R.drawable.xiaoxi, intentNews);
		addTab("分类大全", R.string.tab_category, R.drawable.quanbu, intentAll);
		addTab("百宝箱", R.string.tab_toolbox, R.drawable.bai_bao_xiang,
				intentApp);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tab_item_featured:
			selectTab("精品微信");
			tabHost.setCurrentTabByTag("精品微信");
			break;

		case R.id.tab_item_message:
			selectTab("消息");
			tabHost.setCurrentTabByTag("消息");
			break;

		case R.id.tab_item_category:
			selectTab("分类大全");
			tabHost.setCurrentTabByTag("分类大全");
			break;

		case R.id.tab_item_toolbox:
			// Writing click=1 keeps the red dot hidden in later launches through the check in
			// initViews; commit writes the value synchronously.
			redDot.setVisibility(View.GONE);
			SharedPreferences preferences = super.getSharedPreferences("red", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("click", 1);
			editor.commit();
			selectTab("百宝箱");
			tabHost.setCurrentTabByTag("百宝箱");
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		// It must be requested before setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.main);
		SharedPreferences preferences = super.getSharedPreferences("update", Context.MODE_PRIVATE);
		// Example: on the first launch index is 0, so it is set to 1 and no check runs. From the
		// second launch on, index is 1 and UpdateCheckTask is posted to run after onCreate
		// returns.
		int checked = preferences.getInt("index", 0);
		if (checked != 1) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("index", 1);
			editor.commit();
		} else {
			new Handler().post(new UpdateCheckTask(this));
		}
		PushManager.startWork(getApplicationContext(), 0,
				MetaDataReader.getMetaData(this, "api_key"));
		DbManager dbManager = new DbManager(this);
		// A value of -1 is treated as "never stored": push defaults to on and uid to -1, and push
		// is set to 1 so the tag is applied on this launch too.
		int push = dbManager.queryInt("my_set", "push");
		if (push == -1) {
			dbManager.saveInt("my_set", "push", 1);
			dbManager.saveInt("my_set", "uid", -1);
			push = 1;
		}
		if (push == 1) {
			List tags = new ArrayList();
			tags.add("update");
			PushManager.setTags(getApplicationContext(), tags);
		}
		dbManager.close();
		// Device info is collected before initViews, and dbManager is closed once the push
		// settings have been read.
		DeviceInfo.collectDeviceInfo(this);
		initViews();
		Logger.info(tag, "initView");
		super.startService(new Intent(this, ApkDownloadService.class));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is not called, so getIntent() in onResume still returns the intent that first
		// launched the activity, not this one.
		Logger.info(tag, "onNewIntent");
		Logger.info(tag, "type = " + intent.getIntExtra("type", 0));
	}

	protected void onPause() {
		super.onPause();
		// This class extends TabActivity rather than MyActivity, so it makes the analytics session
		// calls itself and makes no PlayDataAgent calls.
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		Intent intent = super.getIntent();
		Logger.info(tag, "type = " + intent.getIntExtra("type", 0));
		super.onResume();
		MobclickAgent.onResume(this);
		Logger.info(tag, "onResume");
	}
}
