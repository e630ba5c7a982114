/*
 * Kills background apps off the UI thread, waits 500 ms, then sends message 0 so MoreHandler
 * closes the dialog and shows a toast; an interrupted wait still sends it.
 */
package unnamed;

import com.mivinex.lab.weixin_assistant.more.MoreActivity;

public class CacheClearThread extends Thread {

    final MoreActivity activity;

    public CacheClearThread(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MoreActivity.runKillBackgroundApps(activity);

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        MoreActivity.getHandler(activity).sendEmptyMessage(0);
    }
}
