/*
 * Keeps navigation inside the activity's WebView and closes the loading indicator when a page
 * finishes or fails.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivinex.lab.weixin_assistant.news.NewsInfoActivity;

public class NewsInfoWebClient extends WebViewClient {

    final NewsInfoActivity activity;
    public NewsInfoWebClient(NewsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is loaded in the same WebView. Returning true tells WebView the host handled
        // it, so no other app is asked to open the link.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.info(NewsInfoActivity.getTag(), "onPageFinished");
        // doHideLoading runs both when the page finishes and on an error, so either outcome
        // closes the progress dialog.
        NewsInfoActivity.doHideLoading(activity);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Logger.info(NewsInfoActivity.getTag(), "onReceivedError");
        // Shows a short toast saying data could not be fetched, then hides the loading indicator
        // as onPageFinished does.
        AppUtils.showShortToast(activity, "获取数据失败！");
        NewsInfoActivity.doHideLoading(activity);
    }
}
