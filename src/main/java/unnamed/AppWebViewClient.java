/*
 * Drives AppActivity's loading and status views from WebView callbacks and shares the loaded flag
 * with AppRefreshClickListener. A refresh sets the flag, the next finished page clears it and
 * hides the status layout, and an error clears it and shows the status layout with a network
 * prompt.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivinex.lab.weixin_assistant.more.AppActivity;

public class AppWebViewClient extends WebViewClient {

    final AppActivity activity;

    public AppWebViewClient(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        AppActivity.runHideLoading(activity);

        if (AppActivity.isLoaded(activity)) {
            AppActivity.setLoaded(activity, false);
            AppActivity.getStatusLayout(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // Because the flag is cleared here, a later onPageFinished for the failed load hides only
        // the loading view and leaves the error status shown.
        AppActivity.setLoaded(activity, false);

        if (AppUtils.getNetworkType(activity).equals("")) {
            AppActivity.getStatusText(activity).setText("请先打开网络后，再刷新重试");
        } else {
            AppActivity.getStatusText(activity).setText("网络不稳定，请点击刷新重试");
        }

        AppActivity.getStatusLayout(activity).setVisibility(View.VISIBLE);
        AppActivity.runHideLoading(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
