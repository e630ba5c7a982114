/*
 * Message feed screen with a banner of up to six headline items on top and a list of further news
 * below. onCreate builds the handler, cache and helper, then startLoad hides the status bar, shows
 * loading and starts a NewsLoadThread. The helper classes drive the rest through the static
 * accessors: parseData first, then layoutViews or rebuildBanner, and renderMoreNews and
 * setItemBitmap as item images arrive. parseData splits the response into firstPage (the first six
 * entries, for the banner) and moreNews (the rest, for the list); layout reads hasBanner and
 * bannerBitmaps from it. Several views are kept in static fields shared with those helpers.
 */
package com.mivinex.lab.weixin_assistant.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import unnamed.InfiniteViewPager;
import unnamed.Logger;
import unnamed.NewsHandler;
import unnamed.NewsItemClickListener;
import unnamed.NewsListBundle;
import unnamed.NewsLoadThread;
import unnamed.NewsPageListener;
import unnamed.NewsRefreshClickListener;
import unnamed.NewsTabClickListener;
import unnamed.PicLoadThread;

public class NewsActivity extends MainItemActivity {
    private static final String TAG = NewsActivity.class.getName();
    private LinearLayout listLayout;
    private Button refreshButton;
    /**
     * Raw response of the last getMsg call.
     */
    private String jsonText;
    /**
     * Entries 0 to 5 of the last parsed response; their images fill the banner and their ids are
     * opened by openInfo.
     */
    private NewsListBundle firstPage;
    /**
     * Entries from index 6 on; renderMoreNews turns each of them into a list row.
     */
    private NewsListBundle moreNews;
    /**
     * Bitmaps for the list rows, indexed like itemImageViews and moreNews; renderMoreNews clears
     * it before PicLoadThread starts.
     */
    private List itemBitmaps;
    /**
     * The six fixed banner image views found in layoutViews; static so helpers outside this class
     * can reach them.
     */
    public static List bannerImages;
    /**
     * ImageViews of the list rows in on-screen order, so setItemBitmap(pos) can pair them with
     * itemBitmaps.
     */
    private List itemImageViews;
    /**
     * One entry per firstPage image URL, null where a download failed; buildBanner paints those
     * pages gray.
     */
    private List bannerBitmaps;
    private LinearLayout loadingLayout;
    private RelativeLayout bannerContainer;
    private PullToRefreshView refreshView;
    public static ScrollView newsScroll;
    public static TextView headlineText;
    /**
     * Dot views of the banner indicator, ordered first to last; their number equals the banner's
     * count.
     */
    public static List indicatorViews;
    /**
     * activeDots and inactiveDots are the six fixed per-slot views; after selectBanner exactly one
     * slot shows its active view.
     */
    public static List activeDots;
    public static List inactiveDots;
    private InfiniteViewPager banner;
    private Handler handler;
    private TextView statusText;
    /**
     * Timestamp from the last parsed response, sent with the next getMsg request; it starts at 0.
     */
    private long lastEditTime;
    /**
     * True only after a response with a positive rc other than 2 parsed without error.
     */
    private boolean loaded;
    /**
     * True once at least one banner image URL was parsed; it tells layoutViews whether to build
     * the banner.
     */
    private boolean hasBanner;

    // Accessors used by the helper classes in the unnamed package
    public static void runParseData(NewsActivity activity) {
        activity.parseData();
    }

    public static void runSetItemBitmap(NewsActivity activity, int pos) {
        activity.setItemBitmap(pos);
    }

    public static void runSelectBanner(NewsActivity activity, int order) {
        activity.selectBanner(order);
    }

    public static boolean isBannerReady(NewsActivity activity) {
        return activity.hasBanner;
    }

    public static Handler getHandler(NewsActivity activity) {
        return activity.handler;
    }

    public static String getTag() {
        return TAG;
    }

    public static void runRebuildBanner(NewsActivity activity) {
        activity.rebuildBanner();
    }

    public static boolean isLoaded(NewsActivity activity) {
        return activity.loaded;
    }

    public static void runRenderMoreNews(NewsActivity activity) {
        activity.renderMoreNews();
    }

    public static PullToRefreshView getRefreshView(NewsActivity activity) {
        return activity.refreshView;
    }

    public static void runLayoutViews(NewsActivity activity) {
        activity.layoutViews();
    }

    public static TextView getStatusText(NewsActivity activity) {
        return activity.statusText;
    }

    public static LinearLayout getLoadingLayout(NewsActivity activity) {
        return activity.loadingLayout;
    }

    public static void runOpenInfo(NewsActivity activity) {
        activity.openInfo();
    }

    public static InfiniteViewPager getBanner(NewsActivity activity) {
        return activity.banner;
    }

    public static void runStartLoad(NewsActivity activity) {
        activity.startLoad();
    }

    public static void runHideLoading(NewsActivity activity) {
        activity.dismissProgress();
    }

    public static NewsListBundle getMoreNews(NewsActivity activity) {
        return activity.moreNews;
    }

    public static List getItemBitmaps(NewsActivity activity) {
        return activity.itemBitmaps;
    }

    public static BitmapCache getBitmapCache(NewsActivity activity) {
        return activity.bitmapCache;
    }

    public static ActivityHelper getActivityHelper(NewsActivity activity) {
        return activity.activityHelper;
    }

    private void initViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.status_layout);
        statusText = (TextView) findViewById(R.id.status_text);
        refreshButton = (Button) findViewById(R.id.refresh_button);
        refreshButton.setText("刷新");
        refreshButton.setOnClickListener(new NewsRefreshClickListener(this));
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.news_main);
        handler = new NewsHandler(this);
        bitmapCache = new BitmapCache(this);
        activityHelper = new ActivityHelper();
        initViews();
        // startLoad reads loadingLayout, so initViews must run first; the cache and helper are set
        // before any thread can parse.
        startLoad();
    }

    private void startLoad() {
        loadingLayout.setVisibility(View.GONE);
        showLoading();
        new NewsLoadThread(this).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.selectTab("消息");
        // Schedules message 100 on the handler three seconds ahead each time the tab is shown;
        // onPause removes any message still pending so it does not arrive while the screen is
        // paused.
        handler.sendEmptyMessageDelayed(100, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(100);
    }

    private void parseData() {
        jsonText = ApiClient.getMsg(lastEditTime);
        int rc = ApiClient.getRc(jsonText);
        // Both flags are reset first, so every early return below leaves loaded and hasBanner
        // false, while firstPage and moreNews keep their previous data.
        hasBanner = false;
        loaded = false;
        // An rc of 0 or below is a failure and an rc of 2 means nothing changed; any other
        // positive rc goes on to parse.
        if (rc <=  0) {
            Logger.info(TAG, "获取失败");
            return;
        } else if (rc == 2) {
            loaded = false;
            hasBanner = false;
            Logger.info(TAG, "消息列表无需更新");
            return;
        }
        try {
            // Fresh bundles are created before parsing, so a JSON error after this point leaves
            // them partly filled while loaded stays false.
            firstPage = new NewsListBundle();
            moreNews = new NewsListBundle();
            JSONObject json = new JSONObject(jsonText);
            lastEditTime = json.getLong("LASTEDITTIME");
            JSONArray array = json.getJSONArray("DATA");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // The first six entries go to the banner, matching its six fixed image views and
                // dots; e.g. a DATA array of 10 gives 6 banner entries and 4 list entries.
                if (i < 6){
                    firstPage.ids.add(jsonObject.getInt("ID"));
                    firstPage.titles.add(jsonObject.getString("TITLE"));
                    firstPage.imageUrls.add(jsonObject.getString("IMG"));
                    firstPage.descriptions.add(jsonObject.getString("INTRO"));
                }else{
                    moreNews.ids.add(jsonObject.getInt("ID"));
                    moreNews.titles.add(jsonObject.getString("TITLE"));
                    moreNews.imageUrls.add(jsonObject.getString("IMG"));
                    moreNews.descriptions.add(jsonObject.getString("INTRO"));
                }
            }
            // loaded is set before the banner images download, so a failed download never clears
            // it.
            loaded = true;

            if (firstPage.imageUrls.size() > 0) {
                if (bannerBitmaps == null){
                    bannerBitmaps = new ArrayList();
                }else{
                    bannerBitmaps.clear();
                }
                for (int i = 0; i < firstPage.imageUrls.size(); i++) {
                    Bitmap bm = null;
                    try {
                        // A failed download is logged and stored as null, keeping bannerBitmaps
                        // aligned with firstPage by index.
                        bm = BitmapDownloader.loadBitmap((String) firstPage.imageUrls.get(i), this.bitmapCache, this.activityHelper);
                    } catch (Exception e) {
                        Logger.debug(TAG, "getImageFromUrl:" + e.getMessage());
                    }
                    bannerBitmaps.add(bm);
                }
                hasBanner = true;
            }
        } catch (JSONException e) {
            Logger.debug(TAG, "JSONException" + e.toString());
        }
    }

    private void layoutViews() {
        newsScroll = (ScrollView) findViewById(R.id.news_scroll);
        refreshView = (PullToRefreshView)findViewById(R.id.news_refresh_view);
        refreshView.setVisibility(View.VISIBLE);
        // The refresh view is handed the scroll view through the static field assigned a few lines
        // above, so that assignment must come first.
        refreshView.scrollView = NewsActivity.newsScroll;
        refreshView.setRefreshListener(new NewsPageListener(this));
        bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);
        bannerImages = new ArrayList();

        activeDots = new ArrayList();
        activeDots.add(findViewById(R.id.banner_image_active1));
        activeDots.add(findViewById(R.id.banner_image_active2));
        activeDots.add(findViewById(R.id.banner_image_active3));
        activeDots.add(findViewById(R.id.banner_image_active4));
        activeDots.add(findViewById(R.id.banner_image_active5));
        activeDots.add(findViewById(R.id.banner_image_active6));

        bannerImages.add(findViewById(R.id.banner_image1));
        bannerImages.add(findViewById(R.id.banner_image2));
        bannerImages.add(findViewById(R.id.banner_image3));
        bannerImages.add(findViewById(R.id.banner_image4));
        bannerImages.add(findViewById(R.id.banner_image5));
        bannerImages.add(findViewById(R.id.banner_image6));

        inactiveDots = new ArrayList();

        inactiveDots.add(findViewById(R.id.banner_image_dot1));
        inactiveDots.add(findViewById(R.id.banner_image_dot2));
        inactiveDots.add(findViewById(R.id.banner_image_dot3));
        inactiveDots.add(findViewById(R.id.banner_image_dot4));
        inactiveDots.add(findViewById(R.id.banner_image_dot5));
        inactiveDots.add(findViewById(R.id.banner_image_dot6));

        // Each of the six fixed dots gets a listener carrying its slot index, 0 to 5.
        for (int i = 0; i < 6; i++) {
            ((View) inactiveDots.get(i)).setOnClickListener(new NewsTabClickListener(this, i));
        }

        // Without banner images the container stays empty and banner stays null, so rebuildBanner
        // and openInfo need a banner built first.
        if (hasBanner) {
            banner = this.buildBanner();
            bannerContainer.addView(banner);
            View dotsView = this.buildBannerDot();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            dotsView.setLayoutParams(lp);
            bannerContainer.addView(dotsView);
        }
        listLayout = (LinearLayout) findViewById(R.id.news_list_layout);

        // 加载最新信息
        renderMoreNews();
    }

    private void renderMoreNews() {
        // Removes the old rows and empties itemImageViews, so the list and its view list start
        // from the same empty state; rows are added without a bitmap, and images are filled in
        // later.
        listLayout.removeAllViews();
        if (itemImageViews == null){
            itemImageViews = new ArrayList();
        }else{
            itemImageViews.clear();
        }
        
        // Each row is appended at the tail, so entry i of itemImageViews matches moreNews entry i.
        for (int i = 0; i < moreNews.ids.size(); i++) {
            this.addNewsItem(true, null, (String) moreNews.titles.get(i), (String) moreNews.descriptions.get(i), ((Integer) moreNews.ids.get(i)).intValue());
        }
        if (itemBitmaps == null){
            itemBitmaps = new ArrayList();
        }else{
            itemBitmaps.clear();
        }
        // itemBitmaps is emptied before the image thread starts, so the positions it fills
        // correspond to the rows just added.
        this.loadItemImages();
    }

    private void loadItemImages() {
        new PicLoadThread(this).start();
    }

    /*
     * 创建一个InfiniteViewPager，然后把它返回
     */
    private InfiniteViewPager buildBanner() {
        List tiles = new ArrayList();

        // Builds one pager page per banner bitmap and also paints the matching fixed banner image
        // view; a null bitmap makes both gray. At most six pages exist, because parseData keeps at
        // most six banner entries.
        for (int i = 0; i < bannerBitmaps.size(); i++) {
            View view = new View(this);

            Bitmap bm = (Bitmap) bannerBitmaps.get(i);
            if (bm == null) {
                view.setBackgroundColor(Color.GRAY);
                ((View) bannerImages.get(i)).setBackgroundColor(Color.GRAY);
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(bm));
                ((View) bannerImages.get(i)).setBackgroundDrawable(new BitmapDrawable(bm));
            }

            tiles.add(view);

        }
        return new InfiniteViewPager(this, tiles, handler);
    }

    private View buildBannerDot() {
        // count comes from the pager, and the caption starts with the first banner title.
        int count = banner.getCount();
        View view = this.getLayoutInflater().inflate(R.layout.banner_dots, null);

        headlineText = (TextView) view.findViewById(R.id.headline_text);

        headlineText.setText((CharSequence) firstPage.titles.get(0));

        indicatorViews = new ArrayList();
        if (count > 0) {
            // The cases fall through: for a count of 3 they run cases 3, 2 and 1, and each inserts
            // at index 0, which leaves the list ordered dot_1, dot_2, dot_3.
            switch (count) {
                case 6:
                    indicatorViews.add(0, view.findViewById(R.id.banner_dot_6));
                case 5:
                    indicatorViews.add(0, view.findViewById(R.id.banner_dot_5));
                case 4:
                    indicatorViews.add(0, view.findViewById(R.id.banner_dot_4));
                case 3:
                    indicatorViews.add(0, view.findViewById(R.id.banner_dot_3));
                case 2:
                    indicatorViews.add(0, view.findViewById(R.id.banner_dot_2));
                case 1:
                    indicatorViews.add(0, view.findViewById(R.id.banner_dot_1));
                    break;
            }
            // Every indicator dot gets the active drawable, then the first gets the inactive one
            // and the first fixed slot shows its active view, marking slot one as current.
            for (int i = 0; i < count; ++i) {
                ((View) indicatorViews.get(i)).setBackgroundResource(R.drawable.banner_dot_active);
            }
            ((View) indicatorViews.get(0)).setBackgroundResource(R.drawable.banner_dot_inactive);
            ((View) inactiveDots.get(0)).setVisibility(View.INVISIBLE);
            ((View) activeDots.get(0)).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * addToTail true appends the row; false inserts it at the top. In both cases the ImageView
     * goes to the same position in itemImageViews, so that list keeps the on-screen order.
     */
    public void addNewsItem(boolean addToTail, Bitmap bm, String title, String description, int id) {
        View v = getLayoutInflater().inflate(R.layout.news_item, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.news_item_layout);

        ImageView imageView = (ImageView) v.findViewById(R.id.news_item_images);

        if (bm != null) {
            Drawable logo = new BitmapDrawable(bm);
            imageView.setBackgroundDrawable(logo);
        }

        TextView titleView = (TextView) v.findViewById(R.id.desc);
        titleView.setText(title);

        TextView descriptionView = (TextView) v.findViewById(R.id.info);
        // The description is passed through AppUtils.toHalfWidth before it is displayed.
        descriptionView.setText(AppUtils.toHalfWidth(description));

        layout.setOnClickListener(new NewsItemClickListener(this, id));

        if (addToTail) {
            itemImageViews.add(imageView);
            listLayout.addView(v);
        } else {
            itemImageViews.add(0, imageView);
            listLayout.addView(v, 0);
        }
    }

    private void setItemBitmap(int pos) {
        // pos indexes both itemBitmaps and itemImageViews; a null bitmap leaves the row's default
        // background.
        Bitmap bm = (Bitmap) itemBitmaps.get(pos);
        if (bm != null) {
            ((ImageView) itemImageViews.get(pos)).setBackgroundDrawable(new BitmapDrawable(bm));
        }
    }

    private void rebuildBanner() {
        // Removes the old pager and dots, rebuilds them from the current bannerBitmaps and then
        // selects slot one; banner must be non-null here because its removeAllViews is called.
        bannerContainer.removeAllViews();
        banner.removeAllViews();

        banner = this.buildBanner();
        bannerContainer.addView(banner);
        View dotsView = this.buildBannerDot();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        dotsView.setLayoutParams(lp);
        bannerContainer.addView(dotsView);
        selectBanner(1);
    }

    /**
     * order is 1-based: order 3 shows titles[2] and marks slot index 2. Every slot is reset first,
     * and the size guard skips indicator dots that do not exist when there are fewer than six. The
     * chosen slot then gets the inactive indicator drawable, hides its inactive dot and shows its
     * active one.
     */
    private void selectBanner(int order) {
        headlineText.setText((CharSequence) firstPage.titles.get(order - 1));
        for (int i = 0; i < 6; ++i) {
            if (i < indicatorViews.size())
                ((View) indicatorViews.get(i)).setBackgroundResource(R.drawable.banner_dot_active);
            ((View) inactiveDots.get(i)).setVisibility(View.VISIBLE);
            ((View) activeDots.get(i)).setVisibility(View.INVISIBLE);
        }
        ((View) indicatorViews.get(order - 1)).setBackgroundResource(R.drawable.banner_dot_inactive);
        ((View) inactiveDots.get(order - 1)).setVisibility(View.INVISIBLE);
        ((View) activeDots.get(order - 1)).setVisibility(View.VISIBLE);
    }

    private void openInfo() {
        // The pager's current id is used directly as an index into firstPage.ids, and the value
        // found there is passed to NewsInfoActivity as the "id" extra.
        int order = banner.getCurId();
        Logger.info(TAG, "order = " + order);
        Intent intent = new Intent(this, NewsInfoActivity.class);
        intent.putExtra("id", (Serializable) firstPage.ids.get(order));
        startActivity(intent);
    }

}
