/*
 * Logs each WebView download request field by field, then hands the URL to DownloadHelper with a
 * file name cut from that URL.
 */
package unnamed;

import android.webkit.DownloadListener;

import com.mivinex.lab.weixin_assistant.more.AppActivity;

public class AppDownloadListener implements DownloadListener {

    final AppActivity activity;

    public AppDownloadListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        Logger.info("AppActivity", "url=" + url);
        Logger.info("AppActivity", "userAgent=" + userAgent);
        Logger.info("AppActivity", "contentDisposition=" + contentDisposition);
        Logger.info("AppActivity", "mimetype=" + mimetype);
        Logger.info("AppActivity", "contentLength=" + contentLength);
        DownloadHelper.download(activity, url, url.substring(url.lastIndexOf("/")));
    }
}
