/*
 * Shows a list of categories built from ApiClient.getAllCategory. onCreate wires the views and
 * calls startLoad, which hides the status bar, shows a loading indicator and starts a
 * UidLoadThread. The public static accessors let the helper classes call parseData, then
 * layoutViews, and read the loaded flag, the status views and the handler from outside. parseData
 * fills five parallel lists, one entry per category in response order, and layoutViews inflates
 * one row per index from those lists. The inherited bitmapCache and activityHelper fields must be
 * assigned before parsing, since image downloads use them.
 */
package com.mivinex.lab.weixin_assistant.all;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivinex.lab.weixin_assistant.MainActivity;
import com.mivinex.lab.weixin_assistant.MainItemActivity;
import com.mivinex.lab.weixin_assistant.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AllHandler;
import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.BitmapDownloader;
import unnamed.Logger;
import unnamed.RefreshClickListener;
import unnamed.SearchClickListener;
import unnamed.UidLoadThread;
import unnamed.WeixinItemClickListener;

public class AllActivity extends MainItemActivity {
    private static final String TAG = AllActivity.class.getName();

    private EditText searchInput;
    private Button searchButton;

    private LinearLayout loadingLayout;
    private LinearLayout listLayout;
    private ScrollView listScroll;
    private Handler handler;
    private TextView statusText;
    private Button refreshButton;

    /**
     * Raw response of the last getAllCategory call, kept so parseData can check it and then parse
     * it.
     */
    private String jsonText;
    /**
     * True only after a response passed isSuccess and every entry parsed; any failure leaves it
     * false.
     */
    private boolean loaded;

    /**
     * Parallel lists: position i in ids, names, titles, nameLists and bitmaps all describe the
     * same category, and layoutViews and WeixinItemClickListener index them with that same i.
     */
    private List ids;
    private List names;
    private List titles;
    private List nameLists;
    private List bitmaps;

    // Accessors used by the helper classes in the unnamed package
    public static EditText getSearchInput(AllActivity activity) {
        return activity.searchInput;
    }

    public static void runLayoutViews(AllActivity activity) {
        activity.layoutViews();
    }

    public static TextView getStatusText(AllActivity activity) {
        return activity.statusText;
    }

    public static LinearLayout getLoadingLayout(AllActivity activity) {
        return activity.loadingLayout;
    }

    public static String getTag() {
        return TAG;
    }

    public static void runStartLoad(AllActivity activity) {
        activity.startLoad();
    }

    public static Handler getHandler(AllActivity activity) {
        return activity.handler;
    }

    public static void runHideLoading(AllActivity activity) {
        activity.dismissProgress();
    }

    public static void runParseData(AllActivity activity) {
        activity.parseData();
    }

    public static boolean isLoaded(AllActivity activity) {
        return activity.loaded;
    }

    public static List getNames(AllActivity activity) {
        return activity.names;
    }

    public static List getIds(AllActivity activity) {
        return activity.ids;
    }

    private void initViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.status_layout);
        statusText = (TextView) findViewById(R.id.status_text);
        refreshButton = (Button) findViewById(R.id.refresh_button);
        refreshButton.setText("刷新");
        refreshButton.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * Hides the status layout that holds the refresh button before the loading indicator appears;
     * it needs initViews to have run, since it uses loadingLayout.
     */
    private void startLoad() {
        loadingLayout.setVisibility(View.GONE);
        showLoading();
        new UidLoadThread(this).start();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.all_main);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchInput.setHint("微信公众号，名人，商店");
        searchButton = (Button) findViewById(R.id.search_button);
        searchButton.setOnClickListener(new SearchClickListener(this));
        handler = new AllHandler(this);
        // bitmapCache and activityHelper are inherited fields; they are set here, before
        // startLoad, so parseData can pass them to BitmapDownloader.
        bitmapCache = new BitmapCache(this);
        activityHelper = new ActivityHelper();
        // initViews must come before startLoad, which reads loadingLayout.
        initViews();
        startLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.selectTab("分类大全");
    }

    private void parseData() {
        jsonText = ApiClient.getAllCategory();
        // On a failed response the lists keep their previous contents and loaded becomes false.
        if (!ApiClient.isSuccess(jsonText)) {
            loaded = false;
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonText);
            JSONArray array = json.getJSONArray("DATA");
            // Reusing and clearing the lists makes a repeated parse replace the earlier results
            // instead of appending to them.
            if (ids == null){
                ids = new ArrayList();
            }else{
                ids.clear();
            }
            if (names == null){
                names = new ArrayList();
            }else{
                names.clear();
            }
            if (titles == null){
                titles = new ArrayList();
            }else{
                titles.clear();
            }
            if (nameLists == null){
                nameLists = new ArrayList();
            }else{
                nameLists.clear();
            }
            if (bitmaps == null){
                bitmaps = new ArrayList();
            }else{
                bitmaps.clear();
            }
            
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // getInt, getString and getJSONArray throw JSONException on a missing key, which
                // aborts the whole loop and leaves the lists partly filled with loaded false.
                ids.add(jsonObject.getInt("ID"));
                names.add(jsonObject.getString("NAME"));
                titles.add(jsonObject.getString("TITLE"));
                if (jsonObject.has("NAMELIST")) {
                    JSONArray jNames = jsonObject.getJSONArray("NAMELIST");
                    StringBuffer sb = new StringBuffer();
                    // Joins the names with commas, e.g. ["a","b","c"] gives "a,b,c"; an empty
                    // NAMELIST gives an empty string, while a missing key gives the fixed
                    // placeholder text below.
                    if (jNames.length() > 0){
                        sb.append(jNames.getString(0));
                        for (int j = 1; j < jNames.length(); j++) {
                            sb.append("," + jNames.getString(j));
                        }
                    }
                    nameLists.add(sb.toString());
                } else {
                    nameLists.add("暂无微信号信息");
                }
                
                // One entry per item, null when there is no image, so the lists stay aligned
                Bitmap bitmap = null;
                // IMG must exist or the JSON catch below ends the parse; download errors are
                // caught per item, so one bad image only leaves a null entry.
                String imageUrl = jsonObject.getString("IMG");
                if (imageUrl != null && !imageUrl.equals("")) {
                    try {
                        bitmap = BitmapDownloader.loadBitmap(imageUrl, this.bitmapCache, this.activityHelper);
                        if (bitmap != null) {
                            // Each downloaded image is scaled with targets of 128.0 by 128.0
                            // before it is stored.
                            bitmap = AppUtils.scaleBitmap(bitmap, 128.0, 128.0);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "addPic:" + e.getMessage());
                        bitmap = null;
                    }
                }
                bitmaps.add(bitmap);
            }
            loaded = true;
        } catch (JSONException e) {
            loaded = false;
            Logger.debug(TAG, "JSONException:" + e.getMessage());
        }
    }

    private void layoutViews() {
        listScroll = (ScrollView) findViewById(R.id.news_list_scroll);
        listScroll.setVisibility(View.VISIBLE);
        listLayout = (LinearLayout) findViewById(R.id.news_list_layout);

        // Loops over ids.size() and relies on the other four lists having the same length, as
        // parseData guarantees; entries with a null bitmap keep the layout's default logo
        // background.
        for (int i = 0, size = ids.size(); i < size; ++i) {
            View itemView = getLayoutInflater().inflate(R.layout.all_item, null);
            View logoView = itemView.findViewById(R.id.iv_bm);
            if (bitmaps.get(i) != null){
                Drawable logo = new BitmapDrawable((Bitmap)bitmaps.get(i));
                logoView.setBackgroundDrawable(logo);
            }
            ((TextView) itemView.findViewById(R.id.name)).setText((String)names.get(i));
            ((TextView) itemView.findViewById(R.id.desc)).setText((String)titles.get(i));
            ((TextView) itemView.findViewById(R.id.info)).setText((String)nameLists.get(i));
            // The listener gets the row index, which matches the positions returned by getIds and
            // getNames.
            itemView.setOnClickListener(new WeixinItemClickListener(this, i));
            listLayout.addView(itemView);
        }
    }

}
