package unnamed;

import com.mivinex.lab.weixin_assistant.news.NewsInfoActivity;

public class NewsInfoLoadThread extends Thread {
    final NewsInfoActivity activity;
    public NewsInfoLoadThread(NewsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean uidLoaded = ApiClient.initUid(activity);
        // Without a uid the article is never loaded. doHideLoading still runs on this path as well
        // as after a load.
        if (!uidLoaded) {
            NewsInfoActivity.getHandler(activity).sendEmptyMessage(1);
            Logger.info(NewsInfoActivity.getTag(), "获取uid失败");
            NewsInfoActivity.doHideLoading(activity);
            return;
        }


        NewsInfoActivity.doLoadArticle(activity);

        // Whether loadArticle marked the article loaded decides between message 0 and message 1.
        if (NewsInfoActivity.isLoaded(activity)) {
            NewsInfoActivity.getHandler(activity).sendEmptyMessage(0);
        } else {
            NewsInfoActivity.getHandler(activity).sendEmptyMessage(1);
        }

        NewsInfoActivity.doHideLoading(activity);
    }
}
