/*
 * Gets the uid and parses data for AllActivity off the UI thread. It then posts 0 to lay out the
 * views when loading succeeded, or 1 to show the retry prompt when it failed.
 */
package unnamed;

import com.mivinex.lab.weixin_assistant.all.AllActivity;

public class UidLoadThread extends Thread {

    final AllActivity activity;

    public UidLoadThread(AllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!ApiClient.initUid(activity)) {
            AllActivity.getHandler(activity).sendEmptyMessage(1);
            // A failed uid skips parsing entirely.
            Logger.info(AllActivity.getTag(), "获取uid失败");
            AllActivity.runHideLoading(activity);
        } else {
            AllActivity.runParseData(activity);

            if (AllActivity.isLoaded(activity)) {
                AllActivity.getHandler(activity).sendEmptyMessage(0);
            } else {
                AllActivity.getHandler(activity).sendEmptyMessage(1);
            }

            // runHideLoading runs on both paths, after the message is queued.
            AllActivity.runHideLoading(activity);
        }
    }
}
