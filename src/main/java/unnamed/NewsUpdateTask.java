/*
 * Refreshes NewsActivity's data off the UI thread, then updates the banner and list and closes the
 * pull-to-refresh view on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.mivinex.lab.weixin_assistant.news.NewsActivity;

//更新新闻
public class NewsUpdateTask extends AsyncTask<Void, Void, String[]> {

    final NewsActivity activity;
    NewsUpdateTask(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        Logger.info(NewsActivity.getTag(), "开始更新");
        long start = System.currentTimeMillis();
        // The elapsed time is measured around the parse. If parsing takes 500 ms, the thread then
        // sleeps 1500 ms.
        NewsActivity.runParseData(activity);
        long elapsed = System.currentTimeMillis() - start;
        //至少持续2秒
        if (elapsed < 2000) {
            try {
                Thread.sleep(2000 - elapsed);
            } catch (InterruptedException e) {
                // An interrupted sleep is only logged, and the task still completes normally.
                e.printStackTrace();
            }
        }
        Logger.info(NewsActivity.getTag(), "加载完毕");
        return null;
    }

    @Override
    protected void onPostExecute(String[] result) {
        if (NewsActivity.isLoaded(activity)) {
            // Removing any pending message 100 before posting a new one keeps a refresh from
            // adding a second queued 100.
            NewsActivity.getHandler(activity).removeMessages(100);
            NewsActivity.runRebuildBanner(activity);
            NewsActivity.getHandler(activity).sendEmptyMessageDelayed(100, 3000);
        }
        if (NewsActivity.isBannerReady(activity)) NewsActivity.runRenderMoreNews(activity);
        // Called on every outcome, so the refresh view closes even when nothing loaded.
        NewsActivity.getRefreshView(activity).onRefreshComplete();
        super.onPostExecute(result);
    }
}
