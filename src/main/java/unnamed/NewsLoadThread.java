package unnamed;

import com.mivinex.lab.weixin_assistant.news.NewsActivity;

public class NewsLoadThread extends Thread {

    final NewsActivity activity;

    public NewsLoadThread(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!ApiClient.initUid(activity)) {
            NewsActivity.getHandler(activity).sendEmptyMessage(1);
            Logger.info(NewsActivity.getTag(), "获取uid失败");
            // runHideLoading runs on every path, even after the uid fails. The message is queued
            // first, so the handler may run before the progress dialog closes.
            NewsActivity.runHideLoading(activity);
        } else {
            NewsActivity.runParseData(activity);

            if (NewsActivity.isBannerReady(activity)) {
                NewsActivity.getHandler(activity).sendEmptyMessage(0);
                NewsActivity.runHideLoading(activity);
            } else {
                NewsActivity.getHandler(activity).sendEmptyMessage(1);
                NewsActivity.runHideLoading(activity);
            }
        }
    }
}
