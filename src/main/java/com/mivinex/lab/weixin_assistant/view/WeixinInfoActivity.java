/*
 * Shows the detail page for one item whose fields arrive as Intent extras, then fills the page
 * once a background thread has loaded more data. onCreate looks up a stored string for the account
 * in DbManager. If that string is non-empty and AppUtils.getNetworkType returns an empty string,
 * it starts a WeixinInfoLoadThread with it; otherwise it starts an InfoLoadThread. initViews fills
 * the views from the fields. Only when mHadGet is true does it add one placeholder per picture URL
 * and start one PicLoadThread2 per index. setPicBackground then applies each finished bitmap.
 * Static methods that take the activity let other classes read and change its private state and
 * call its private steps.
 */
package com.mivinex.lab.weixin_assistant.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.lab.weixin_assistant.MyActivity;
import com.mivinex.lab.weixin_assistant.R;
import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.DbManager;
import unnamed.DeviceInfo;
import unnamed.DownloadHelper;
import unnamed.InfoActionClickListener;
import unnamed.InfoLoadThread;
import unnamed.Logger;
import unnamed.PicClickListener;
import unnamed.PicLoadThread2;
import unnamed.WeixinInfoHandler;
import unnamed.WeixinInfoLoadThread;
import unnamed.WeixinInfoRetryListener;

/**
 * 微信详情Activity
 */
public class WeixinInfoActivity extends MyActivity{
	private static final String TAG = WeixinInfoActivity.class.getName();
	
	/**
	 * Other code sets these after this page changes a watch count. WeixinListActivity.onResume and
	 * RecommendActivity.onResume read needRefresh, reset it to false, and write updatedWatch into
	 * the list item whose ID equals updatedId.
	 */
	public static boolean needRefresh = false;	//是否需要刷新
	public static int updatedId;
	public static int updatedWatch;
	
	/**
	 * Static hand-off to WeixinInfoPicActivity, which shows this bitmap full screen and finishes
	 * at once when it is null.
	 */
	public static Bitmap mPicBitmap;
	
	/**
	 * Only the value 2 makes initViews show a level icon, taken from
	 * RecommendActivity.LEVEL_ICONS[mState]; a missing extra gives 0.
	 */
	private int mState;
	private int mId;
	private String mName;
	private String mType;
	private int mWatchNum;
	private String mAccount;
	private String mIntro;
	private String mCode;
	private String mUrl;
	private int mPicWidth;
	private int mPicHeight;
	private int mPicGap;
	/**
	 * Gates the picture row: initViews adds picture views and starts their loads only when this is
	 * true, and both load paths reset it to false.
	 */
	private boolean mHadGet;
	private Handler mHandler;
    /**
     * Parallel to mPicUrls: loadPicBitmaps fills it with one null per URL so each loader can set
     * its own index, and setPicBackground skips entries that are still null.
     */
    private List mPicBitmaps;
	private Bitmap mHeadBitmap;
	private List mPicUrls;
	private HorizontalScrollView picScroll;
	private ImageView headImage;
	private ImageView levelImage;
	private TextView nameText;
	private TextView typeText;
	private TextView accountText;
	private TextView introTitle;
	private TextView introText;
	private Button followButton;
	private LinearLayout picContainer;
	private LinearLayout loadingLayout;
	private TextView loadingText;
	private Button refreshButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activitiy_information);
		setupHeader("详情", 1);
        
		final Intent intent = getIntent();
		// Missing int extras default to 0 and missing string extras come back null, so mAccount
		// may be null when passed to the database query below.
		mState = intent.getIntExtra("state", 0);
		mId = intent.getIntExtra("id", 0);
		mName = intent.getStringExtra("name");
		mType = intent.getStringExtra("type");
		mWatchNum = intent.getIntExtra("watch", 0);
		mAccount = intent.getStringExtra("account");
		mIntro = intent.getStringExtra("content");
		mCode = intent.getStringExtra("code");
		mUrl = intent.getStringExtra("url");
		// bitmapCache and activityHelper are not declared in this class; they are fields of
		// MyActivity.
		mHandler = new WeixinInfoHandler(this);
		bitmapCache = new BitmapCache(this);
		activityHelper = new ActivityHelper();
		
		// Must run before either load path, because both hide loadingLayout and the retry button
		// needs its listener.
		bindLoadingViews();
		final DbManager db = new DbManager(this);
		final String jsonUrl = db.queryString(mAccount);
		if (jsonUrl == null || jsonUrl.equals(""))
			loadFromNet();
		else {
			Logger.info(TAG, "jsonUrl:" + jsonUrl);
			// The cached string is used only when getNetworkType returns an empty string; any
			// other result reloads through InfoLoadThread even though a cached value exists.
			if (AppUtils.getNetworkType(this).equals(""))
				loadJsonFromUrl(jsonUrl);
			else
				loadFromNet();
		}
	}
	
	private void bindLoadingViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingText = (TextView) findViewById(R.id.loading_text);
		refreshButton = (Button) findViewById(R.id.button_refresh);
		refreshButton.setText("刷新");
		refreshButton.setOnClickListener(new WeixinInfoRetryListener(this));
	}
	
	private void loadFromNet() {
		loadingLayout.setVisibility(View.GONE);
		showLoading();
		// Both load paths reset mPicUrls and clear mHadGet before starting their thread. Until
		// something sets mHadGet back to true, initViews adds no pictures.
		mPicUrls = new ArrayList();
		mHadGet = false;
		InfoLoadThread thread = new InfoLoadThread(this);
		thread.start();
	}
	
	
	private void loadJsonFromUrl(String url) {
		loadingLayout.setVisibility(View.GONE);
		showLoading();
		mPicUrls = new ArrayList();
		mHadGet = false;
		WeixinInfoLoadThread thread = new WeixinInfoLoadThread(this, url);
		thread.start();
	}

	private void initViews() {
		picScroll = (HorizontalScrollView) findViewById(R.id.info_pic_scroll);
		picScroll.setVisibility(View.VISIBLE);
		headImage = (ImageView) findViewById(R.id.item_head);
		// Without a loaded head bitmap, the default head drawable is used.
		if (mHeadBitmap == null)
			headImage.setBackgroundResource(R.drawable.head_default);
		else {
			Drawable background = new BitmapDrawable(mHeadBitmap);
			headImage.setBackgroundDrawable(background);
		}
		findViewById(R.id.level_image).setBackgroundResource(R.drawable.head_circle);
		if (mState == 2) {
			this.levelImage = (ImageView) findViewById(R.id.item_level);
			this.levelImage.setBackgroundResource(RecommendActivity.LEVEL_ICONS[mState]);
		}
		nameText = (TextView) findViewById(R.id.item_name);
		nameText.setText(mName);
		typeText = (TextView) findViewById(R.id.item_type);
		accountText = (TextView) findViewById(R.id.info_content);
		// Platform type 0 shows the follower count next to the type and the account on its own
		// line; any other type shows the type alone and a "playing" count instead of the account.
		if (AppUtils.getPlatformType(mType) == 0) {
			typeText.setText(mType + " | " + mWatchNum + "人关注");
			accountText.setText("微信号 : " + mAccount);
		} else {
			typeText.setText(mType);
			accountText.setText("有" + mWatchNum + "人正在玩");
		}
		introTitle = (TextView) findViewById(R.id.info_title);
		introTitle.setText("简介 :");
		introText = (TextView) findViewById(R.id.item_intro);
		introText.setText(AppUtils.toHalfWidth(mIntro));
		followButton = (Button) findViewById(R.id.item_action);
		followButton.setVisibility(View.VISIBLE);
		// The open/install background is chosen only for non-zero platform types; type 0 keeps the
		// button background from the layout.
		if (AppUtils.getPlatformType(mType) != 0) {
			if (DownloadHelper.isInstalled(this, mCode))
				followButton.setBackgroundResource(R.drawable.button_open);
			else
				followButton.setBackgroundResource(R.drawable.button_install);
		}
		followButton.setOnClickListener(new InfoActionClickListener(this));
		picContainer = (LinearLayout) findViewById(R.id.info_pic_container);
		// Three gaps leave room for two pictures across the screen. Example: scaledDensity 2.0 and
		// screenWidth 720 give a gap of 32, a width of (720 - 96) / 2 = 312 and a height of 312 /
		// 2 * 3 = 468. The division comes before the multiply, so an odd width such as 313 also
		// yields 468.
		mPicGap = (int) (16.0 * DeviceInfo.scaledDensity);
		mPicWidth = (DeviceInfo.screenWidth - mPicGap * 3) / 2;
		mPicHeight = mPicWidth / 2 * 3;
		Logger.debug(TAG, "mHadGet:" + mHadGet);
		if (mHadGet) {
			addPicViews();
			loadPicBitmaps();
		}
	}
	
    private void addPicViews() {
		for (int i=0; i < mPicUrls.size(); i++) {
			final View pic = new View(this);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPicWidth, mPicHeight);
			// The first picture gets no left margin, and each later one is pushed right by
			// mPicGap.
			params.setMargins(i == 0 ? 0 : mPicGap, 0, 0, 0);
			pic.setLayoutParams(params);
			pic.setBackgroundResource(R.drawable.item_default);
			// The listener gets the picture's index, which matches its position in mPicUrls and
			// mPicBitmaps.
			final PicClickListener listener = new PicClickListener(this, i);
			pic.setOnClickListener(listener);
			picContainer.addView(pic);
		}
    }
	
	private void loadPicBitmaps() {
		// A fresh list on each call, so bitmaps from an earlier load are dropped. One thread is
		// started per URL, and each thread gets its index.
		mPicBitmaps = new ArrayList();
		for (int i=0; i < mPicUrls.size(); i++) {
			mPicBitmaps.add(null);
			PicLoadThread2 thread = new PicLoadThread2(this, i);
			thread.start();
		}
	}
	
	private void setPicBackground(int index) {
		final Bitmap bitmap = (Bitmap) mPicBitmaps.get(index);
		if (bitmap != null) {
			// Relies on the container's child at this index being the view addPicViews added for
			// the same URL index.
			final View pic = picContainer.getChildAt(index);
			Drawable background = new BitmapDrawable(bitmap);
			pic.setBackgroundDrawable(background);
		}
	}
	
	public static String getTag() {
		return TAG;
	}
	
	/**
	 * These static methods take the activity explicitly, giving other classes access to its
	 * private fields and private steps.
	 */
	public static void setHadGet(WeixinInfoActivity activity, boolean hadGet) {
		activity.mHadGet = hadGet;
	}

	public static void callLoadFromNet(WeixinInfoActivity activity) {
		activity.loadFromNet();
	}
	
	public static void callDismissProgress(WeixinInfoActivity activity) {
		activity.dismissProgress();
	}

	public static BitmapCache getBitmapCache(WeixinInfoActivity activity) {
		return activity.bitmapCache;
	}

	public static ActivityHelper getActivityHelper(WeixinInfoActivity activity) {
		return activity.activityHelper;
	}

	public static Handler getHandler(WeixinInfoActivity activity) {
		return activity.mHandler;
	}
	
	public static String getUrl(WeixinInfoActivity activity) {
		return activity.mUrl;
	}

	public static boolean isHadGet(WeixinInfoActivity activity) {
		return activity.mHadGet;
	}
	
	public static void setHeadBitmap(WeixinInfoActivity activity, Bitmap headBitmap) {
		activity.mHeadBitmap = headBitmap;
	}
	
	public static List getPicBitmaps(WeixinInfoActivity activity) {
		return activity.mPicBitmaps;
	}
	
	public static void callInitViews(WeixinInfoActivity activity) {
		activity.initViews();
	}

	public static LinearLayout getLoadingLayout(WeixinInfoActivity activity) {
		return activity.loadingLayout;
	}
	
	public static TextView getLoadingText(WeixinInfoActivity activity) {
		return activity.loadingText;
	}
	  
	public static void callSetPicBackground(WeixinInfoActivity activity, int index) {
		activity.setPicBackground(index);
	}
	  
	public static List getPicUrls(WeixinInfoActivity activity) {
		return activity.mPicUrls;
	}

	public static int getItemId(WeixinInfoActivity activity) {
		return activity.mId;
	}
	
	public static int getWatchNum(WeixinInfoActivity activity) {
		return activity.mWatchNum;
	}
	
	/**
	 * Only the field changes; the count already written into typeText or accountText stays until
	 * initViews runs again.
	 */
	public static void setWatchNum(WeixinInfoActivity activity, int watchNum) {
		activity.mWatchNum = watchNum;
	}
	
	public static String getAccount(WeixinInfoActivity activity) {
		return activity.mAccount;
	}
	
	public static String getType(WeixinInfoActivity activity) {
		return activity.mType;
	}
	
	public static String getCode(WeixinInfoActivity activity) {
		return activity.mCode;
	}
}
