/*
 * Shows the detail screen for one article. onCreate reads the article ID from the launching
 * intent, binds the error views and calls startLoad, which shows a progress indicator and starts a
 * NewsInfoLoadThread. loadArticle fills the account fields from the ApiClient.getMsgById response
 * and sets loaded only when every field was read. bindViews then copies those fields into the
 * views and opens the article URL in the WebView. The public static accessors expose private
 * fields and methods to listener, thread and Handler classes in another package, each of which
 * takes this activity as an argument.
 */
package com.mivinex.lab.weixin_assistant.news;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivinex.lab.weixin_assistant.MyActivity;
import com.mivinex.lab.weixin_assistant.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.DownloadHelper;
import unnamed.Logger;
import unnamed.NewsInfoDownloadListener;
import unnamed.NewsInfoHandler;
import unnamed.NewsInfoLoadThread;
import unnamed.NewsInfoOpenListener;
import unnamed.NewsInfoRetryListener;
import unnamed.NewsInfoWebClient;

public class NewsInfoActivity extends MyActivity {
	private static final String TAG = NewsInfoActivity.class.getName();
	private String		responseJson; // 服务器返回结果
	private boolean		loaded; // 返回结果是否已加载

	private int			articleId; // from ID

	private String		articleUrl; // to ARTICLE
	private int			weixinId; // to WID
	private String		weixinName; // to NAME
	private String		weixinUserName; // to WUSERNAME
	private String		intro; // to INTRO
	private String		category; // to CATEGORY
	private int			fansNum; // to FANSNUM
	private String		weixinCode; // to WCODE
	private Bitmap		image; // to WIMG
	private String		imageUrl;
	private WebView		webView;
	private TextView	nameText;
	private ImageView	coverImage;
	private TextView	statusText;
	private TextView	categoryText;
	private TextView	errorText;
	private Button		watchButton, refreshButton;
	private RelativeLayout		contentLayout;
	private LinearLayout		errorLayout;
	private RelativeLayout		bottomLayout;

	/**
	 * Created in onCreate before the first startLoad call, so getHandler returns it from then on.
	 */
	private Handler		handler;

	// 供 unnamed 包中的监听器、线程和 Handler 访问
	public static TextView getErrorText(NewsInfoActivity activity)
	{
		return activity.errorText;
	}

	public static LinearLayout getErrorLayout(NewsInfoActivity activity)
	{
		return activity.errorLayout;
	}

	public static void doStartLoad(NewsInfoActivity activity)
	{
		activity.startLoad();
	}

	public static Handler getHandler(NewsInfoActivity activity)
	{
		return activity.handler;
	}

	public static String getTag()
	{
		return TAG;
	}

	public static void doHideLoading(NewsInfoActivity activity)
	{
		activity.dismissProgress();
	}

	public static void doLoadArticle(NewsInfoActivity activity)
	{
		activity.loadArticle();
	}

	public static boolean isLoaded(NewsInfoActivity activity)
	{
		return activity.loaded;
	}

	public static String getCategory(NewsInfoActivity activity)
	{
		return activity.category;
	}

	public static String getWeixinCode(NewsInfoActivity activity)
	{
		return activity.weixinCode;
	}

	public static String getWeixinUserName(NewsInfoActivity activity)
	{
		return activity.weixinUserName;
	}

	public static int getWeixinId(NewsInfoActivity activity)
	{
		return activity.weixinId;
	}

	public static String getWeixinName(NewsInfoActivity activity)
	{
		return activity.weixinName;
	}

	public static int getFansNum(NewsInfoActivity activity)
	{
		return activity.fansNum;
	}

	public static String getIntro(NewsInfoActivity activity)
	{
		return activity.intro;
	}

	public static String getImageUrl(NewsInfoActivity activity)
	{
		return activity.imageUrl;
	}

	/**
	 * Binds only the error panel, whose refresh button gets a NewsInfoRetryListener holding this
	 * activity. The content views are looked up later in bindViews.
	 */
	private void initViews()
	{
		errorLayout = (LinearLayout) findViewById(R.id.error);
		errorText = (TextView) findViewById(R.id.error_text);
		refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setText("刷新");
		refreshButton.setOnClickListener(new NewsInfoRetryListener(NewsInfoActivity.this));
	}

	private void startLoad()
	{
		// Hiding the error panel first keeps an earlier failure message from showing under the
		// progress indicator when startLoad runs again through doStartLoad.
		errorLayout.setVisibility(View.GONE);
		showLoading();
		NewsInfoLoadThread thread = new NewsInfoLoadThread(NewsInfoActivity.this);
		thread.start();
	}

	private void loadArticle()
	{
		// articleId comes from the intent extra "id" and is 0 when that extra is missing.
		responseJson = ApiClient.getMsgById(articleId);
		// Reset before parsing so that a failed request or parse reports false even after an
		// earlier success. Fields assigned before a JSONException keep their new values.
		loaded = false;
		if (!ApiClient.isSuccess(responseJson))
		{
			Logger.info(TAG, "获取失败");
		}
		else
		{
			try
			{
				JSONObject dataObject = new JSONObject(responseJson);
				JSONObject wxInfo = dataObject.getJSONObject("DATA");
				articleUrl = wxInfo.getString("ARTICLE");
				weixinId = wxInfo.getInt("WID");
				weixinName = wxInfo.getString("NAME");
				weixinUserName = wxInfo.getString("WUSERNAME");
				intro = wxInfo.getString("INTRO");
				category = wxInfo.getString("CATEGORY");
				fansNum = wxInfo.getInt("FANSNUM");
				weixinCode = wxInfo.getString("WCODE");
				imageUrl = wxInfo.getString("WIMG");
				try {
					// A failed image fetch is logged and leaves image null, which still counts as
					// loaded. bindViews then leaves the cover with its default background.
					image = AppUtils.fetchBitmap(imageUrl);
				} catch (Exception e) {
					image = null;
					Logger.info(TAG, "getImageFromUrl:" + e.getMessage());
				}
				// Reached only after all nine DATA fields were read without a JSONException.
				loaded = true;
			}
			catch (JSONException e)
			{
				Logger.info(TAG, "JSONException2" + e.toString());
			}
		}
	}

	/**
	 * Must follow a successful loadArticle, since every value shown here comes from the fields
	 * that loadArticle sets.
	 */
	public void bindViews()
	{
		contentLayout = (RelativeLayout) findViewById(R.id.content);
		contentLayout.setVisibility(View.VISIBLE);
		nameText = (TextView) findViewById(R.id.weixin_name);
		nameText.setText(weixinName);
		coverImage = (ImageView) findViewById(R.id.image);
		if (image != null)
		{
			coverImage.setBackgroundDrawable(new BitmapDrawable(image));
		}
		categoryText = (TextView) findViewById(R.id.category);
		statusText = (TextView) findViewById(R.id.status);
		// Platform type 0 shows "category | N人关注" plus the account name, e.g. category "News" with
		// 12 fans gives "News | 12人关注". Any other type shows the category alone and "有12人正在玩".
		if (AppUtils.getPlatformType(category) == 0)
		{
			categoryText.setText(category + " | " + fansNum + "人关注");
			statusText.setText("微信号 : " + weixinUserName);
		}
		else
		{
			categoryText.setText(category);
			statusText.setText("有" + fansNum + "人正在玩");
		}
		watchButton = (Button) findViewById(R.id.watch);
		// For type 0 the watch button keeps its background from the layout. Otherwise it shows the
		// play image when DownloadHelper finds weixinCode installed, and the watch image when it
		// does not.
		if (AppUtils.getPlatformType(category) != 0)
		{
			if (DownloadHelper.isInstalled(this, weixinCode))
			{
				watchButton.setBackgroundResource(R.drawable.play);
			}
			else
			{
				watchButton.setBackgroundResource(R.drawable.watch);
			}
		}
		watchButton.setOnClickListener(new NewsInfoDownloadListener(NewsInfoActivity.this));
		bottomLayout = (RelativeLayout) findViewById(R.id.wx_info);
		bottomLayout.setVisibility(View.VISIBLE);
		bottomLayout.setOnClickListener(new NewsInfoOpenListener(NewsInfoActivity.this));
		watchButton.setVisibility(View.VISIBLE);

		webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);// 透明背景
		// JavaScript is turned on for the article page, and page navigation goes through
		// NewsInfoWebClient.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new NewsInfoWebClient(NewsInfoActivity.this));
		Logger.info(TAG, "mWebUrl:" + articleUrl);
		webView.loadUrl(articleUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById returns null when no
		// content view is set.
		setContentView(R.layout.news_info);
		setupHeader("内容详情", 1);
		articleId = this.getIntent().getIntExtra("id", 0);

		handler = new NewsInfoHandler(this);

		// bitmapCache and activityHelper are inherited fields. They are set here, together with
		// handler, before startLoad starts the load thread.
		bitmapCache = new BitmapCache(this);
		activityHelper = new ActivityHelper();
		initViews();
		startLoad();
	}
}
