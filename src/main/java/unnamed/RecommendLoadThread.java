/*
 * Runs the first load for RecommendActivity off the UI thread. It obtains a uid, loads the list
 * and the recommendations in turn, and posts the result to the static handler as message 0 or 1.
 */
package unnamed;

import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;

public class RecommendLoadThread extends Thread {
    final RecommendActivity activity;
    public RecommendLoadThread(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 获取 uid
        boolean uidLoaded = ApiClient.initUid(activity);
        // On uid failure, message 1 is sent and both list loads are skipped, but doHideLoading still
        // runs.
        if (!uidLoaded) {
            RecommendActivity.handler.sendEmptyMessage(1);
            Logger.info(RecommendActivity.getTag(), "获取uid失败");
            RecommendActivity.doHideLoading(activity);
            return;
        }

        Logger.info(RecommendActivity.getTag(), "UID = " + ApiClient.uid);

        // Both loads run in order on this thread before any message is sent.
        RecommendActivity.doLoadList(activity);
        RecommendActivity.doLoadRecommend(activity);

        // Only the recommendation load decides between message 0 and message 1. The list load's
        // outcome does not affect which is sent.
        if (RecommendActivity.isRecommendLoaded(activity)) {
            RecommendActivity.handler.sendEmptyMessage(0);
        } else {
            RecommendActivity.handler.sendEmptyMessage(1);
        }

        // Reached on the success path as well as after a failed load.
        RecommendActivity.doHideLoading(activity);
    }
}
