/*
 * Shows a paged list of items for a theme, a category or a search keyword, selected by the "mode"
 * extra. onCreate starts UidLoadThread2. parseFirstPage and parseMorePage fetch JSON through
 * ApiClient and append each item to the parallel lists in NewsItemListBundle, setting hasMore.
 * showItems, via initViews, and appendItems build one row per item starting at loadedIndex.
 * updateLoadedIndex then advances loadedIndex and starts ThumbLoadThread from the old value;
 * setItemBackground applies each loaded thumbnail. onResume writes watch-count changes published
 * through WeixinInfoActivity's static fields into the model and the matching row.
 */
package com.mivinex.lab.weixin_assistant.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivinex.lab.weixin_assistant.MyActivity;
import com.mivinex.lab.weixin_assistant.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.DownloadHelper;
import unnamed.ItemClickListener;
import unnamed.ItemIntentListener;
import unnamed.ListLoadThread;
import unnamed.ListMessageHandler;
import unnamed.ListScrollTouchListener;
import unnamed.Logger;
import unnamed.NewsItemListBundle;
import unnamed.RefreshClickListener2;
import unnamed.ThumbLoadThread;
import unnamed.UidLoadThread2;

public class WeixinListActivity extends MyActivity {
	private static final String TAG = WeixinListActivity.class.getName();
	/**
	 * Indexed by level; entry 0 is 0, so level 0 maps to no drawable.
	 */
	public static final int[] levelIcons = {
			0, R.drawable.start1, R.drawable.start2
		};
	
	private int id;
	private String title;
	private int mode;
	private String jsonData;	//每页数据
	private NewsItemListBundle dataHolder;
	/**
	 * Set by the parse methods from the last fetch and read by other classes through isHasMore.
	 */
	private boolean hasMore;
	private int moveCount = 0;
	/**
	 * Number of model items already turned into rows. Appending starts here, and category paging
	 * reads the fan count at loadedIndex - 1.
	 */
	private int loadedIndex = 0;	//已加载序号, 默认从0开始
	/**
	 * Thumbnails by row index, read by setItemBackground, where null entries are skipped.
	 * showItems creates it empty.
	 */
	private List bitmaps;
	/**
	 * Head image of each row, kept in the same order as listContainer's children; addItemView
	 * inserts at the front when prepending so both stay aligned.
	 */
	private List imageViews;
	private Handler handler;
	private LinearLayout listContainer;
	private ScrollView listScroll;
	private LinearLayout loadingLayout;
	private TextView loadingText;
	private Button refreshButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
		mode = intent.getIntExtra("mode", 0);
		id = intent.getIntExtra("id", 0);
		title = intent.getStringExtra("title");
		// In mode 2 the title doubles as the search keyword passed to ApiClient.searchWx.
		if (title == null || title.equals(""))
			title = "微信列表";
		
		setContentView(R.layout.activity_list);
		setupHeader(title, 1);
        
		handler = new ListMessageHandler(this);
		bitmapCache = new BitmapCache(this); 
		activityHelper = new ActivityHelper();
		
		bindViews();
		loadFromNet();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared first so a change is applied once. Only the first row whose ID
		// matches is updated before returning.
		if (WeixinInfoActivity.needRefresh) {
			WeixinInfoActivity.needRefresh = false;
			if (listContainer != null && dataHolder != null && dataHolder.ids != null && dataHolder.fansNums != null) {
				for (int i=0; i < dataHolder.ids.size(); i++) {
					// The model is updated too, so anything rebuilt from it shows the new count.
					if ((Integer) dataHolder.ids.get(i) == WeixinInfoActivity.updatedId) {
						dataHolder.fansNums.set(i, WeixinInfoActivity.updatedWatch);
						try {
							final TextView watchText = (TextView) listContainer.getChildAt(i).findViewWithTag("watch");
							final String text = watchText.getText().toString();
							// The category is recovered from the row's own text. Example: "Tech |
							// 12人关注" gives "Tech". Text without "|" makes indexOf return -1 and
							// substring throw, and that exception is caught and logged.
							final String category = text.substring(0, text.indexOf("|")).trim();
							if (AppUtils.getPlatformType(category) == 0)
								watchText.setText(category + " | " + WeixinInfoActivity.updatedWatch + "人关注");
							else
								watchText.setText(category + " | " + WeixinInfoActivity.updatedWatch + "人正在玩");
							Logger.info(TAG, "updateWatch = " + watchText.getText().toString());
						} catch (final Exception e) {
							Logger.error(TAG, "updateWatch:" + e.getMessage());
						}
						return;
					}
				}
			}
		}
	}
	
	private void bindViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingText = (TextView) findViewById(R.id.loading_text);
		refreshButton = (Button) findViewById(R.id.button_refresh);
		refreshButton.setText("刷新");
		refreshButton.setOnClickListener(new RefreshClickListener2(this));
	}
	
	private void loadFromNet() {
		loadingLayout.setVisibility(View.GONE);
		showLoading();
		UidLoadThread2 thread = new UidLoadThread2(this);
		thread.start();
	}

	private void initViews() {
		listScroll = (ScrollView) findViewById(R.id.list_scroll);
		listScroll.setVisibility(View.VISIBLE);
		listScroll.setOnTouchListener(new ListScrollTouchListener(this));
		listContainer = (LinearLayout) findViewById(R.id.list_container);
		showItems();
	}
	
	private void loadNextPage() {
		showLoading();
		ListLoadThread thread = new ListLoadThread(this);
		thread.start();
	}

	private void parseFirstPage() {
		// Mode 0 fetches by theme, mode 1 by category starting from 0, and mode 2 searches by the
		// title.
		switch (mode) {
		case 0:
			jsonData = ApiClient.getWxByTheme(id);
			break;
		case 1:
			jsonData = ApiClient.getWxByCategory(id, 0, 0);
			break;
		case 2:
			jsonData = ApiClient.searchWx(title);
			break;
		}
		// A failed fetch sets hasMore to false and leaves dataHolder as it was.
		if (!ApiClient.isSuccess(jsonData)) {
			hasMore = false;
			return;
		}
		try {
			// The holder is created only once, so a repeated first-page parse appends to the
			// existing lists.
			if (dataHolder == null)
				dataHolder = new NewsItemListBundle();
			final JSONArray array = new JSONObject(jsonData).getJSONArray("DATA");
			for (int i=0; i < array.length(); i++) {
				final JSONObject object = array.getJSONObject(i);
				// The eight lists are parallel, one entry per item. accounts gets WUSERNAME or
				// else WNAME.
				dataHolder.ids.add(object.getInt("ID"));
				dataHolder.names.add(object.getString("NAME"));
				dataHolder.imageUrls.add(object.getString("IMG"));
				dataHolder.categories.add(object.getString("CATEGORY"));
				dataHolder.fansNums.add(object.getInt("FANSNUM"));
				dataHolder.intros.add(object.getString("INTRO"));
				dataHolder.codes.add(object.getString("WCODE"));
				if (object.has("WUSERNAME"))
					dataHolder.accounts.add(object.getString("WUSERNAME"));
				else
					dataHolder.accounts.add(object.getString("WNAME"));
			}
			// Any successful parse sets hasMore to true, even when DATA is empty.
			hasMore = true;
		} catch (final JSONException e) {
			hasMore = false;
			Logger.error(TAG, e.getMessage());
		}
	}

	private void parseMorePage() {
		switch (mode) {
		case 0:
			jsonData = ApiClient.getWxByTheme(id);
			break;
		case 1:
			// Category paging passes the fan count of the last loaded item as both arguments.
			// Example: with loadedIndex 20, the count at index 19 is sent.
			final int fansNum = (Integer) dataHolder.fansNums.get(loadedIndex - 1);
			jsonData = ApiClient.getWxByCategory(id, fansNum, fansNum);
			break;
		}
		// hasMore is false unless this page grows the model. Example: 20 items before and 15
		// parsed gives 35 > 20, so it becomes true; an empty DATA array leaves it false.
		hasMore = false;
		if (!ApiClient.isSuccess(jsonData))
			return;
		try {
			final JSONArray array = new JSONObject(jsonData).getJSONArray("DATA");
			final int length = dataHolder.ids.size();
			for (int i=0; i < array.length(); i++) {
				final JSONObject object = array.getJSONObject(i);
				dataHolder.ids.add(object.getInt("ID"));
				dataHolder.names.add(object.getString("NAME"));
				dataHolder.imageUrls.add(object.getString("IMG"));
				dataHolder.categories.add(object.getString("CATEGORY"));
				dataHolder.fansNums.add(object.getInt("FANSNUM"));
				dataHolder.intros.add(object.getString("INTRO"));
				dataHolder.codes.add(object.getString("WCODE"));
				if (object.has("WUSERNAME"))
					dataHolder.accounts.add(object.getString("WUSERNAME"));
				else
					dataHolder.accounts.add(object.getString("WNAME"));
			}
			if (length < dataHolder.ids.size())
				hasMore = true;
		} catch (final JSONException e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	private void showItems() {
		// With no items, a toast for the current mode is shown, the progress is dismissed, and no
		// thumbnail thread is started.
		if (dataHolder.ids.size() != 0) {
			imageViews = new ArrayList();
			for (int i=0; i < dataHolder.ids.size(); i++) {
				final String name = (String) dataHolder.names.get(i);
				final String category = (String) dataHolder.categories.get(i);
				final int watch = (Integer) dataHolder.fansNums.get(i);
				final String account = (String) dataHolder.accounts.get(i);
				final String code = (String) dataHolder.codes.get(i);
				final int id = (Integer) dataHolder.ids.get(i);
				final String intro = (String) dataHolder.intros.get(i);
				final String url = (String) dataHolder.imageUrls.get(i);
				addItemView(true, null, url, name, category, watch, account, intro, code, id);
			}
			// Reset after all rows exist and before updateLoadedIndex starts the thumbnail thread
			// that fills it.
			bitmaps = new ArrayList();
			updateLoadedIndex();
		} else {
			switch (mode) {
			case 0:
				AppUtils.showShortToast(this, "此主题下暂无微信号");
				break;
			case 1:
				AppUtils.showShortToast(this, "此分类下暂无微信号");
				break;
			case 2:
				AppUtils.showShortToast(this, "此关键字搜索无结果");
				break;
			}
			dismissProgress();
		}
	}
	
	private void appendItems() {
		// Only items parsed since the last render are turned into rows, so earlier rows are not
		// duplicated.
		for (int i=loadedIndex; i < dataHolder.ids.size(); i++) {
			final String name = (String) dataHolder.names.get(i);
			final String category = (String) dataHolder.categories.get(i);
			final int watch = (Integer) dataHolder.fansNums.get(i);
			final String account = (String) dataHolder.accounts.get(i);
			final String code = (String) dataHolder.codes.get(i);
			final int id = (Integer) dataHolder.ids.get(i);
			final String intro = (String) dataHolder.intros.get(i);
			final String url = (String) dataHolder.imageUrls.get(i);
			addItemView(true, null, url, name, category, watch, account, intro, code, id);
		}
		updateLoadedIndex();
		dismissProgress();
	}
	
	private void updateLoadedIndex() {
		// The old value is kept so the thumbnail thread starts at the first new item. Example:
		// loadedIndex 20 with 35 items starts the thread at 20 and sets loadedIndex to 35.
		final int index = loadedIndex;
		loadedIndex = dataHolder.ids.size();
		dismissProgress();
		final ThumbLoadThread thread = new ThumbLoadThread(this, index);
		thread.start();
	}
	
	private void setItemBackground(int index) {
		final Bitmap bitmap = (Bitmap) bitmaps.get(index);
		if (bitmap != null) {
			// The bitmap and the head image share an index because rows are appended in model
			// order.
			final ImageView imageView = (ImageView) imageViews.get(index);
			Drawable background = new BitmapDrawable(bitmap);
			imageView.setBackgroundDrawable(background);
		}
	}
		
	/**
	 * A null head bitmap leaves the layout's default head image. The action button and the row get
	 * separate listeners carrying this item's fields.
	 */
	public void addItemView(boolean append, Bitmap head, String url, String name, String category
			, int watch, String account, String intro, String code, int id) {
		final LayoutInflater inflater = getLayoutInflater();
		final View child = inflater.inflate(R.layout.layout_item, null);
		final RelativeLayout itemLayout = (RelativeLayout) child.findViewById(R.id.item_layout);
		final ImageView headImage = (ImageView) child.findViewById(R.id.item_head);
		if (head != null) {
			Drawable background = new BitmapDrawable(head);
			headImage.setBackgroundDrawable(background);
		}
		final TextView nameText = (TextView) child.findViewById(R.id.item_name);
		nameText.setText(name);
		final TextView categoryText = (TextView) child.findViewById(R.id.item_type);
		if (AppUtils.getPlatformType(category) == 0)
			categoryText.setText(category + " | " + watch + "人关注");
		else
			categoryText.setText(category + " | " + watch + "人正在玩");
		// onResume finds this view by the "watch" tag to rewrite the count in place.
		categoryText.setTag("watch");	//设置标签
		final TextView introText = (TextView) child.findViewById(R.id.item_intro);
		introText.setText(intro);
		final Button actionButton = (Button) child.findViewById(R.id.item_action);
		if (AppUtils.getPlatformType(category) != 0) {
			if (DownloadHelper.isInstalled(this, code))
				actionButton.setBackgroundResource(R.drawable.button_open);
			else
				actionButton.setBackgroundResource(R.drawable.button_install);
		}
		final ItemClickListener listener = new ItemClickListener(this, category, code, account, id);
		actionButton.setOnClickListener(listener);
		final ItemIntentListener infoListener = new ItemIntentListener(this, id, name, category, watch, account, intro, code, url);
		itemLayout.setOnClickListener(infoListener);
		// Appending keeps row positions equal to model indexes, which onResume and
		// setItemBackground rely on.
		if (append) {
			imageViews.add(headImage);
			listContainer.addView(child);
		} else {
			imageViews.add(0, headImage);
			listContainer.addView(child, 0);
		}
	}
	
	public static String getTag() {
		return TAG;
	}

	/**
	 * Static accessors that let other classes drive the load steps and read or change this
	 * activity's private state.
	 */
	public static int getMode(WeixinListActivity activity) {
		return activity.mode;
	}

	public static int getMoveCount(WeixinListActivity activity) {
		return activity.moveCount;
	}
	
	public static void setMoveCount(WeixinListActivity activity, int moveCount) {
		activity.moveCount = moveCount;
	}

	public static int getLoadedIndex(WeixinListActivity activity) {
		return activity.loadedIndex;
	}
	
	public static void setLoadedIndex(WeixinListActivity activity, int loadedIndex) {
		activity.loadedIndex = loadedIndex;
	}

	public static NewsItemListBundle getDataHolder(WeixinListActivity activity) {
		return activity.dataHolder;
	}

	public static BitmapCache getBitmapCache(WeixinListActivity activity) {
		return activity.bitmapCache;
	}

	public static ActivityHelper getActivityHelper(WeixinListActivity activity) {
		return activity.activityHelper;
	}	

	public static boolean isHasMore(WeixinListActivity activity) {
		return activity.hasMore;
	}

	public static Handler getHandler(WeixinListActivity activity) {
		return activity.handler;
	}
	
	public static List getBitmaps(WeixinListActivity activity) {
		return activity.bitmaps;
	}
	
	public static void callInitViews(WeixinListActivity activity) {
		activity.initViews();
	}

	public static LinearLayout getLoadingLayout(WeixinListActivity activity) {
		return activity.loadingLayout;
	}
	
	public static TextView getLoadingText(WeixinListActivity activity) {
		return activity.loadingText;
	}
	  
	public static void callLoadFromNet(WeixinListActivity activity) {
		activity.loadFromNet();
	}
	  
	public static void callLoadNextPage(WeixinListActivity activity) {
		activity.loadNextPage();
	}
	
	public static void callAppendItems(WeixinListActivity activity) {
		activity.appendItems();
	}
	  
	public static void callParseFirstPage(WeixinListActivity activity) {
		activity.parseFirstPage();
	}
     
	public static void callParseMorePage(WeixinListActivity activity) {
		activity.parseMorePage();
	}

	public static void callSetItemBackground(WeixinListActivity activity, int index) {
		activity.setItemBackground(index);
	}

	public static void callDismissProgress(WeixinListActivity activity) {
		activity.dismissProgress();
	}
}
