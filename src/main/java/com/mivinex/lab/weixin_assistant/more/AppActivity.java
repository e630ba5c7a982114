/*
 * Hosts a WebView that shows a fixed web portal. initViews enables JavaScript, attaches the
 * AppWebViewClient and AppDownloadListener helpers, shows the loading indicator and starts the
 * page load. The helpers reach the loaded flag, the status views and the loading controls through
 * the static accessors, and the back key walks the WebView history first.
 */
package com.mivinex.lab.weixin_assistant.more;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.lab.weixin_assistant.MainActivity;
import com.mivinex.lab.weixin_assistant.MainItemActivity;
import com.mivinex.lab.weixin_assistant.R;

import unnamed.AppDownloadListener;
import unnamed.AppRefreshClickListener;
import unnamed.AppWebViewClient;

public class AppActivity extends MainItemActivity {
    private Button refreshButton;
    private TextView statusText;
    
    private LinearLayout statusLayout;
    private WebView webView;

    private boolean loaded;

    // Accessors used by the helper classes in the unnamed package
    public static void runHideLoading(AppActivity activity) {
        activity.dismissProgress();
    }

    public static void setLoaded(AppActivity activity, boolean loaded) {
        activity.loaded = loaded;
    }

    public static boolean isLoaded(AppActivity activity) {
        return activity.loaded;
    }

    public static LinearLayout getStatusLayout(AppActivity activity) {
        return activity.statusLayout;
    }

    public static TextView getStatusText(AppActivity activity) {
        return activity.statusText;
    }

    public static void runShowLoading(AppActivity activity) {
        activity.showLoading();
    }

    public static WebView getWebView(AppActivity activity) {
        return activity.webView;
    }
    
    private void initViews() {
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        statusText = (TextView) findViewById(R.id.status_text);
        refreshButton = (Button) findViewById(R.id.refresh_button);
        refreshButton.setText("刷新");
        refreshButton.setOnClickListener(new AppRefreshClickListener(this));
        
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);  
        webView.setWebViewClient(new AppWebViewClient(this));  
        webView.setDownloadListener(new AppDownloadListener(this));
        
        // The loading indicator is shown before loadUrl, so it is already up when the page starts
        // loading; dismissing it is left to the helpers through runHideLoading.
        showLoading();  
        webView.loadUrl("http://u.360.cn/lite/portal.php?flag=nohead");
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.app_main);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back goes to the previous page while the WebView has history; every other key, and back
        // on the first page, returns false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
           webView.goBack();  
           return true;  
        }  
        return false;  
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.selectTab("百宝箱");
    }
}
