/*
 * Performs a pull-to-refresh reload for RecommendActivity. Both loads run in the background,
 * padded to at least 2 seconds. Afterwards, on the UI thread, the banner and list are rebuilt
 * according to which load succeeded.
 */
package unnamed;

import android.os.AsyncTask;

import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;

//更新列表

public class RecommendUpdateTask extends AsyncTask<Void, Void, String[]> {
    final RecommendActivity activity;

    RecommendUpdateTask(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String[] doInBackground(Void... voids) {
        Logger.info(RecommendActivity.getTag(), "开始更新");

        long start = System.currentTimeMillis();
        RecommendActivity.doLoadList(activity);
        // If the two loads together take 800 ms, the thread sleeps another 1200 ms, so the refresh
        // indicator stays up for 2000 ms.
        RecommendActivity.doLoadRecommend(activity);//这里是为了加载新的数据
        long elapsed = System.currentTimeMillis() - start;
        //至少持续2秒
        if (elapsed < 2000) {
            try {
                Thread.sleep(2000 - elapsed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Logger.info(RecommendActivity.getTag(), "加载完毕");
        return null;
    }

    @Override
    protected void onPostExecute(String[] result) {

        Logger.info(RecommendActivity.getTag(), "更新界面");
        if (RecommendActivity.isListLoaded(activity)) {
            // Message 100 reposts itself every 3000 ms. Removing pending ones before the new post
            // keeps a single rotation chain.
            RecommendActivity.handler.removeMessages(100);
            RecommendActivity.doRebuildBanner(activity);
            RecommendActivity.handler.sendEmptyMessageDelayed(100, 3000);
        }
        // The list is rebuilt independently of the banner, so one can update while the other stays
        // unchanged.
        if (RecommendActivity.isRecommendLoaded(activity)) RecommendActivity.doBuildList(activity);
        // Called whatever loaded, so the pull-to-refresh view always closes.
        RecommendActivity.getRefreshView(activity).onRefreshComplete();
        super.onPostExecute(result);
    }

}
