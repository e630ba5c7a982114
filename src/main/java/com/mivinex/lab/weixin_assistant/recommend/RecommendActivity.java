/*
 * Runs the recommendation screen. startLoad shows progress and starts a RecommendLoadThread.
 * loadRecommend parses the recommended accounts and loadList the banner themes; each passes its
 * last edit time to ApiClient and treats status 2 as nothing to update. setupViews builds the
 * banner pager and title strip when listLoaded is true, then buildList renders one row per account
 * and starts RecommendPicLoadThread, whose images setItemImage applies by index. Several lists
 * share indexes: recommendData's lists, the rows of listLayout, imageViews and bitmaps; and
 * separately themeIds, titles and bannerBitmaps. Push clicks and edits made in WeixinInfoActivity
 * reach this screen through static flags checked in onResume and onRestart.
 */
package com.mivinex.lab.weixin_assistant.recommend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivinex.lab.weixin_assistant.MainActivity;
import com.mivinex.lab.weixin_assistant.MainItemActivity;
import com.mivinex.lab.weixin_assistant.PullToRefreshView;
import com.mivinex.lab.weixin_assistant.R;
import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;
import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.BitmapDownloader;
import unnamed.DbManager;
import unnamed.DownloadHelper;
import unnamed.InfiniteViewPager;
import unnamed.Logger;
import unnamed.NewsItemListBundle;
import unnamed.RecommendDownloadListener;
import unnamed.RecommendHandler;
import unnamed.RecommendItemClickListener;
import unnamed.RecommendLoadThread;
import unnamed.RecommendPicLoadThread;
import unnamed.RecommendRefreshListener;
import unnamed.RecommendRefresher;

public class RecommendActivity extends MainItemActivity {
	private static final String	TAG					= RecommendActivity.class.getName();

	/**
	 * Set only by loadRecommend and loadList respectively. Each call resets its flag to false
	 * unless parsing succeeds.
	 */
	private boolean		recommendLoaded;
	private boolean		listLoaded;
	/**
	 * Both start at 0 and are passed to ApiClient on each load. recommendEditTime advances only
	 * after a full parse; lastEditTime advances as soon as LASTEDITTIME is read.
	 */
	private long		recommendEditTime, lastEditTime;

	private String 		recommendJson;
	private String 		listJson;
	/**
	 * themeIds, imageUrls and titles are filled together in loadList, so index i describes the
	 * same banner theme in each. bitmaps holds row images and bannerBitmaps holds banner images.
	 */
	private List		themeIds;
	private List		imageUrls;
	private List		titles;
	private List		bitmaps;
	private List		bannerBitmaps;

	private List<ImageView>	imageViews;
	/**
	 * Replaced whenever loadRecommend reaches its parse branch. It holds one list per JSON field,
	 * indexed like the rows of listLayout.
	 */
	private NewsItemListBundle recommendData;

	private PullToRefreshView	refreshView;
	private TextView	errorText;
	private Button		refreshButton;
	private LinearLayout	errorLayout;

	/**
	 * Public and static, so it is reachable without an instance. Each setupViews call replaces it
	 * and also hands it to refreshView.
	 */
	public static ScrollView	scrollView;
	private RelativeLayout	bannerContainer;
	private InfiniteViewPager	bannerPager;
	private LinearLayout	listLayout;

	// 等级 0 不显示图标
	public static final int[]LEVEL_ICONS	= { 0, R.drawable.icon_local, R.drawable.icon_bmw };

	/**
	 * bannerTitle and bannerDots are rebuilt by createBannerView and read by selectBanner. handler
	 * is replaced by each onCreate and passed to every InfiniteViewPager.
	 */
	public static TextView	bannerTitle;
	public static List	bannerDots;
	public static Handler	handler;

	// 供 unnamed 包中的监听器、线程和 Handler 访问
	public static void doLoadList(RecommendActivity activity)
	{
		activity.loadList();
	}

	public static void doSetItemImage(RecommendActivity activity, int index)
	{
		activity.setItemImage(index);
	}

	public static void doLoadRecommend(RecommendActivity activity)
	{
		activity.loadRecommend();
	}

	public static void doSelectBanner(RecommendActivity activity, int order)
	{
		activity.selectBanner(order);
	}

	public static boolean isListLoaded(RecommendActivity activity)
	{
		return activity.listLoaded;
	}

	public static String getTag()
	{
		return TAG;
	}

	public static void doRebuildBanner(RecommendActivity activity)
	{
		activity.rebuildBanner();
	}

	public static boolean isRecommendLoaded(RecommendActivity activity)
	{
		return activity.recommendLoaded;
	}

	public static void doBuildList(RecommendActivity activity)
	{
		activity.buildList();
	}

	public static PullToRefreshView getRefreshView(RecommendActivity activity)
	{
		return activity.refreshView;
	}

	public static void doSetupViews(RecommendActivity activity)
	{
		activity.setupViews();
	}

	public static TextView getErrorText(RecommendActivity activity)
	{
		return activity.errorText;
	}

	public static LinearLayout getErrorLayout(RecommendActivity activity)
	{
		return activity.errorLayout;
	}

	public static void doCheckPush(RecommendActivity activity)
	{
		activity.checkPush();
	}

	public static void doOpenWeixinList(RecommendActivity activity)
	{
		activity.openWeixinList();
	}

	public static InfiniteViewPager getBannerPager(RecommendActivity activity)
	{
		return activity.bannerPager;
	}

	public static void doStartLoad(RecommendActivity activity)
	{
		activity.startLoad();
	}

	public static void doHideLoading(RecommendActivity activity)
	{
		activity.dismissProgress();
	}

	public static NewsItemListBundle getRecommendData(RecommendActivity activity)
	{
		return activity.recommendData;
	}

	public static List getBitmaps(RecommendActivity activity)
	{
		return activity.bitmaps;
	}

	public static BitmapCache getBitmapCache(RecommendActivity activity)
	{
		return activity.bitmapCache;
	}

	public static ActivityHelper getActivityHelper(RecommendActivity activity)
	{
		return activity.activityHelper;
	}

	/**
	 * Binds only the error panel. The scroll, banner and list views are looked up in setupViews.
	 */
	private void initViews()
	{
		errorLayout = (LinearLayout) findViewById(R.id.error);
		errorText = (TextView) findViewById(R.id.error_text);
		refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setText("刷新");
		refreshButton.setOnClickListener(new RecommendRefreshListener(this));
	}

	private void startLoad()
	{
		// Clearing the error panel first keeps an old failure message hidden while a reload runs.
		errorLayout.setVisibility(View.GONE);
		showLoading();
		RecommendLoadThread loadThread = new RecommendLoadThread(this);
		loadThread.start();
	}

	private void loadRecommend()
	{
		// recommendEditTime stays 0 until the first full parse, then holds the LASTEDITTIME of
		// that response.
		recommendJson = ApiClient.getRecommendWx(recommendEditTime);
		int status = ApiClient.getRc(recommendJson);
		// Status 0 or below and status 2 both leave recommendData untouched and recommendLoaded
		// false. Only other positive statuses parse DATA.
		if (status<=0)
		{
			recommendLoaded = false;
		}
		else if (status == 2)
		{
			recommendLoaded = false;
			Logger.info(TAG, "推荐微信列表无需更新");
		}
		else
		{
			try
			{
				JSONObject dataObject = new JSONObject(recommendJson);
				JSONArray array = dataObject.getJSONArray("DATA");
				// Replaced before the loop, so an exception mid-loop leaves a partly filled bundle
				// with recommendLoaded false.
				recommendData = new NewsItemListBundle();
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject wxInfo = array.getJSONObject(i);
					// Each entry appends exactly once to every list, so after k entries all ten
					// lists hold k items.
					recommendData.ids.add(wxInfo.getInt("ID"));
					recommendData.names.add(wxInfo.getString("NAME"));
					recommendData.imageUrls.add(wxInfo.getString("IMG"));
					recommendData.categories.add(wxInfo.getString("CATEGORY"));
					recommendData.fansNums.add(wxInfo.getInt("FANSNUM"));
					// INTRO is optional. The empty string keeps intros the same length as the
					// other lists.
					if (wxInfo.has("INTRO"))
					{
						recommendData.intros.add(wxInfo.getString("INTRO"));
					}
					else
					{
						recommendData.intros.add("");
					}
					recommendData.levels.add(wxInfo.getInt("STATUS"));
					recommendData.editTimes.add(wxInfo.getLong("EDITTIME"));
					recommendData.codes.add(wxInfo.getString("WCODE"));
					recommendData.accounts.add(wxInfo.getString("WUSERNAME"));
				}
				// Stored only once DATA is read whole, so a failed parse asks for the data again.
				recommendEditTime = dataObject.getLong("LASTEDITTIME");
				recommendLoaded = true;
			}
			catch (JSONException e)
			{
				recommendLoaded = false;
				Logger.info(TAG, e.getMessage());
			}
		}
	}

	/**
	 * isLast appends the row and false prepends it. imageViews is updated the same way, so index i
	 * matches child i of listLayout.
	 */
	public void addItemView(boolean isLast, Bitmap bitmap, String imageUri, String wxName, String category, int fansNum, String userName,
			String introduction, String code, int level, int id)
	{
		View itemView = getLayoutInflater().inflate(R.layout.common_list_item, null);

		RelativeLayout itemLayout = (RelativeLayout) itemView.findViewById(R.id.content);
		ImageView itemImageView = (ImageView) itemView.findViewById(R.id.image);

		// A null bitmap, as buildList passes, leaves the layout's default image until setItemImage
		// runs.
		if (bitmap != null)
		{
			itemImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

		ImageView levelImageView = (ImageView) itemView.findViewById(R.id.level);
		// Resource 0 for level 0 clears the background, so such rows show no level icon.
		levelImageView.setBackgroundResource(LEVEL_ICONS[level]);

		TextView titleTextView = (TextView) itemView.findViewById(R.id.weixin_name);
		titleTextView.setText(wxName);

		TextView categoryText = (TextView) itemView.findViewById(R.id.category);
		// The text always has the form "category | N…", which onResume relies on when it splits at
		// "|" to update the fan count.
		if (AppUtils.getPlatformType(category) == 0)
		{
			categoryText.setText(category + " | " + fansNum + "人关注");
		}
		else
		{
			categoryText.setText(category + " | " + fansNum + "人正在玩");
		}
		// The "watch" tag lets onResume find this TextView inside the row with findViewWithTag.
		categoryText.setTag("watch");

		TextView introText = (TextView) itemView.findViewById(R.id.introduction);
		introText.setText(introduction);
		Button downloadButton = (Button) itemView.findViewById(R.id.watch);
		// Type 0 keeps the layout's button background. Other types show play when DownloadHelper
		// reports the code installed, and watch otherwise.
		if (AppUtils.getPlatformType(category) != 0)
		{
			if (DownloadHelper.isInstalled(this, code))
			{
				downloadButton.setBackgroundResource(R.drawable.play);
			}
			else
			{
				downloadButton.setBackgroundResource(R.drawable.watch);
			}
		}
		downloadButton.setOnClickListener(new RecommendDownloadListener(RecommendActivity.this, category, code, userName, id));

		// Both listeners get this row's own values at build time, so the int fan count they hold
		// is not changed when onResume later updates recommendData.
		itemLayout.setOnClickListener(new RecommendItemClickListener(RecommendActivity.this, level, levelImageView, id, wxName, category, fansNum, userName, introduction, code, imageUri));

		if (isLast)
		{
			imageViews.add(itemImageView);
			listLayout.addView(itemView);
		}
		else
		{
			imageViews.add(0, itemImageView);
			listLayout.addView(itemView, 0);
		}
	}

	private void loadList()
	{
		// lastEditTime is 0 until the first LASTEDITTIME is stored below.
		listJson = ApiClient.getRecommendTheme(lastEditTime);
		int status = ApiClient.getRc(listJson);
		// Cleared up front, so status 2, a failure or an empty DATA array all leave listLoaded
		// false even while earlier themes remain in the lists.
		listLoaded = false;
		if (status <= 0)
		{
			Logger.info(TAG, "获取失败");
		}
		else if (status == 2)
		{
			Logger.info(TAG, "主题列表无需更新");
		}
		else
		{
			try
			{
				JSONObject dataObject = new JSONObject(listJson);
				// Stored before DATA is read, so it is kept even if reading a theme throws below.
				lastEditTime = dataObject.getLong("LASTEDITTIME");
				JSONArray themeArray = dataObject.getJSONArray("DATA");
				boolean isSucc = true;
				// An empty DATA array leaves the previous themes and banner bitmaps as they were.
				if (themeArray.length() <= 0)
				{
					isSucc = false;
				}
				else
				{
					// themeIds, imageUrls and titles are emptied together and refilled in one
					// loop, so they stay the same length.
					if (themeIds == null)
					{
						themeIds = new ArrayList();
					}
					else
					{
						themeIds.clear();
					}
					if (imageUrls == null)
					{
						imageUrls = new ArrayList();
					}
					else
					{
						imageUrls.clear();
					}
					if (titles == null)
					{
						titles = new ArrayList();
					}
					else
					{
						titles.clear();
					}
					if (themeArray.length() > 0)
					{
						for (int i = 0; i < themeArray.length(); i++)
						{
							JSONObject theme = themeArray.getJSONObject(i);
							themeIds.add(theme.getInt("ID"));
							imageUrls.add(theme.getString("IMG"));
							titles.add(theme.getString("TITLE"));
						}
					}
					else
					{
						isSucc = false;
					}
				}
				if (isSucc)
				{
					if (bannerBitmaps == null)
					{
						bannerBitmaps = new ArrayList();
					}
					else
					{
						bannerBitmaps.clear();
					}
					// Downloads one image per theme URL through bitmapCache and activityHelper, in
					// the same order as titles.
					for (int i = 0; i < imageUrls.size(); i++)
					{
						Bitmap bitmap = null;
						try
						{
							bitmap = BitmapDownloader.loadBitmap((String) imageUrls.get(i), bitmapCache,
									activityHelper);
						}
						catch (Exception e)
						{
							Logger.info(TAG, "getImageFromUrl:" + e.getMessage());
						}
						// A failed download adds null, which keeps bannerBitmaps aligned with
						// titles and themeIds. createBanner paints null entries gray.
						bannerBitmaps.add(bitmap);
					}
					// Set only when DATA was non-empty and every theme parsed. Failed downloads do
					// not clear it.
					listLoaded = true;
				}
			}
			catch (JSONException e)
			{
				Logger.info(TAG, "JSONException" + e.toString());
			}
		}
	}

	private void setupViews()
	{
		scrollView = (ScrollView) findViewById(R.id.scroll);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		refreshView.setVisibility(View.VISIBLE);
		refreshView.scrollView = scrollView;
		// refreshView gets the scroll view just above and a RecommendRefresher bound to this
		// activity.
		refreshView.setRefreshListener(new RecommendRefresher(this));
		bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);
		// Without loaded themes no banner is added, and bannerPager keeps its previous value,
		// which may be null.
		if (listLoaded)
		{
			bannerPager = createBanner();
			bannerContainer.addView(bannerPager);
			View titleView = createBannerView();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The title strip is aligned to the container's bottom, so it lies over the lower edge
			// of the pager added just before it.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			titleView.setLayoutParams(params);
			bannerContainer.addView(titleView);
		}
		// listLayout must be found before buildList, which adds rows to it.
		listLayout = (LinearLayout) findViewById(R.id.list);
		buildList();
	}

	private void buildList()
	{
		// Empties the "weixin_url" table through DbManager each time the list is rebuilt, and
		// closes the connection right after.
		DbManager db = new DbManager(this);
		db.clearTable("weixin_url");
		db.close();
		// Old rows and their image views are dropped together, so index i in imageViews keeps
		// matching child i.
		listLayout.removeAllViews();
		if (imageViews == null)
		{
			imageViews = new ArrayList();
		}
		else
		{
			imageViews.clear();
		}
		// Requires recommendData to be set. With an empty bundle the list stays empty, but the
		// image thread still starts.
		for (int i = 0; i < recommendData.ids.size(); i++)
		{
			// Rows are appended in response order. The last argument is the item ID taken from
			// ids.
			addItemView(true, null, (String) recommendData.imageUrls.get(i), (String) recommendData.names.get(i),
					(String) recommendData.categories.get(i), ((Integer) recommendData.fansNums.get(i)).intValue(),
					(String) recommendData.accounts.get(i), (String) recommendData.intros.get(i),
					(String) recommendData.codes.get(i), ((Integer) recommendData.levels.get(i)).intValue(),
					((Integer) recommendData.ids.get(i)).intValue());
		}
		// bitmaps is emptied before RecommendPicLoadThread starts, since setItemImage reads
		// bitmaps and imageViews at the same index.
		if (bitmaps == null)
		{
			bitmaps = new ArrayList();
		}
		else
		{
			bitmaps.clear();
		}
		startImageLoad();
	}

	private void setItemImage(int index)
	{
		// index must be valid in both bitmaps and imageViews. A null entry leaves that row's
		// default image.
		Bitmap bitmap = (Bitmap) bitmaps.get(index);
		if (bitmap != null)
		{
			((ImageView) imageViews.get(index)).setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	private InfiniteViewPager createBanner()
	{
		// Builds one plain View per entry in bannerBitmaps, in theme order, so page i shows the
		// image for titles.get(i). The static handler is passed to the pager.
		List views = new ArrayList();
		for (int i = 0; i < bannerBitmaps.size(); i++)
		{
			View imageView = new View(this);
			Bitmap bitmap = (Bitmap) bannerBitmaps.get(i);
			if (bitmap == null)
			{
				imageView.setBackgroundColor(Color.GRAY);
			}
			else
			{
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
			views.add(imageView);
		}
		return new InfiniteViewPager(this, views, handler);
	}

	private View createBannerView()
	{
		// The page count comes from the pager built by createBanner, so bannerPager must be set
		// first, and titles.get(0) needs at least one theme.
		int length = bannerPager.getCount();
		View enclosingView = getLayoutInflater().inflate(R.layout.news_banner_title, null);
		bannerTitle = (TextView) enclosingView.findViewById(R.id.news_banner_title);
		bannerTitle.setText((String) titles.get(0));
		bannerDots = new ArrayList();
		if (length > 0)
		{
			// 依次贯穿，按页数取出前 length 个指示点
			switch (length)
			{
			// For length 3, icon_3 is added, then icon_2 and icon_1 are each inserted at index 0,
			// giving [icon_1, icon_2, icon_3].
			case 7:
				bannerDots.add(0, enclosingView.findViewById(R.id.icon_7));
			case 6:
				bannerDots.add(0, enclosingView.findViewById(R.id.icon_6));
			case 5:
				bannerDots.add(0, enclosingView.findViewById(R.id.icon_5));
			case 4:
				bannerDots.add(0, enclosingView.findViewById(R.id.icon_4));
			case 3:
				bannerDots.add(0, enclosingView.findViewById(R.id.icon_3));
			case 2:
				bannerDots.add(0, enclosingView.findViewById(R.id.icon_2));
			case 1:
				bannerDots.add(0, enclosingView.findViewById(R.id.icon_1));
			}
			// All collected dots are shown in the normal style, then the first is marked current
			// to match the first title.
			for (int i = 0; i < length; i++)
			{
				((View) bannerDots.get(i)).setVisibility(View.VISIBLE);
				((View) bannerDots.get(i)).setBackgroundResource(R.drawable.page_indicator);
			}
			((View) bannerDots.get(0)).setBackgroundResource(R.drawable.page_indicator_current);
			return enclosingView;
		}
		return enclosingView;
	}

	private void selectBanner(int order)
	{
		// order counts from 1, so order 3 shows titles.get(2) and highlights the third dot after
		// every dot is reset.
		bannerTitle.setText((String) titles.get(order - 1));
		for (int i = 0; i < bannerDots.size(); i++)
		{
			((View) bannerDots.get(i)).setBackgroundResource(R.drawable.page_indicator);
		}
		((View) bannerDots.get(order - 1)).setBackgroundResource(R.drawable.page_indicator_current);
	}

	private void openWeixinList()
	{
		// Used as a 0-based index into titles and themeIds.
		int order = bannerPager.getCurId();
		Logger.info(TAG, "order = " + order);
		Intent intent = new Intent(this, WeixinListActivity.class);
		intent.putExtra("title", ((String) titles.get(order)));
		// The list opens in mode 0 with the theme's title and ID. The ID is the Integer stored in
		// themeIds, passed as a Serializable.
		intent.putExtra("mode", 0);
		intent.putExtra("id", (Serializable) themeIds.get(order));
		startActivity(intent);
	}

	private void rebuildBanner()
	{
		// Repeats the banner steps of setupViews after removing the old pager and title strip, so
		// bannerPager must already exist.
		bannerContainer.removeAllViews();
		bannerPager.removeAllViews();
		bannerPager = createBanner();
		bannerContainer.addView(bannerPager);
		View bannerView = createBannerView();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bannerView.setLayoutParams(params);
		bannerContainer.addView(bannerView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recommend);
		// recommendEditTime starts at 0. handler, bitmapCache and activityHelper are set before
		// startLoad starts the load thread.
		recommendEditTime = 0;
		handler = new RecommendHandler(this);
		bitmapCache = new BitmapCache(this);
		activityHelper = new ActivityHelper();
		initViews();
		startLoad();
	}

	private void startImageLoad()
	{
		RecommendPicLoadThread imageDownloadThread = new RecommendPicLoadThread(this);
		imageDownloadThread.start();
	}

	private synchronized void checkPush()
	{
		// synchronized so the push flag is read and cleared by one caller at a time. Clearing it
		// first means one click triggers at most one reload.
		if (MainActivity.pushClicked)
		{
			MainActivity.pushClicked = false;
			Logger.info(TAG, "hadPush");
			// recommendData stays null until a loadRecommend reaches its parse branch, so a push
			// before that point starts no reload here.
			if (recommendData != null)
			{
				Logger.info(TAG, "mRecommendWX != null");
				startLoad();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes pending message 100, which onResume queues 3000 ms after each resume, so it is
		// not delivered while paused.
		handler.removeMessages(100);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.info(TAG, "onRestart");
		// Checks the push flag when the screen returns, besides the check at the end of onResume.
		checkPush();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(TAG, "onResume");
		if (WeixinInfoActivity.needRefresh)
		{
			// needRefresh is cleared first so the update runs once. The row whose ID equals
			// WeixinInfoActivity.updatedId gets updatedWatch as its fan count.
			WeixinInfoActivity.needRefresh = false;
			if ((listLayout != null) && (recommendData != null) && (recommendData.ids != null) && (recommendData.fansNums != null))
			{
				for (int i = 0; i < recommendData.ids.size(); i++)
				{
					if (((Integer) recommendData.ids.get(i)).intValue() == WeixinInfoActivity.updatedId)
					{
						recommendData.fansNums.set(i,WeixinInfoActivity.updatedWatch);
						try
						{
							// Child i of listLayout is the row for index i because buildList adds
							// rows in the order of recommendData.ids.
							TextView categoryText = (TextView) listLayout.getChildAt(i)
									.findViewWithTag("watch");
							String category = categoryText.getText().toString();
							// Recovers the category from the row text, e.g. "News | 12人关注" gives
							// "News". Text without "|" throws, and the exception is caught below.
							category = category.substring(0, category.indexOf("|")).trim();
							if (AppUtils.getPlatformType(category) == 0)
							{
								categoryText.setText(category + " | " + WeixinInfoActivity.updatedWatch + "人关注");
							}
							else
							{
								categoryText.setText(category + " | " + WeixinInfoActivity.updatedWatch + "人正在玩");
							}
							Logger.info(TAG, "updateWatch = " + categoryText.getText().toString());
						}
						catch (Exception e)
						{
							Logger.error(TAG, "updateWatch:" + e.getMessage());
						}
						break;
					}
				}
			}
		}
		// Calls MainActivity.selectTab with this screen's tab name on every resume.
		MainActivity.selectTab("精品微信");
		// Message 100 is delivered 3000 ms later unless onPause removes it first.
		handler.sendEmptyMessageDelayed(100, 3000L);
		checkPush();
	}
}
