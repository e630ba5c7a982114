/*
 * Runs the timed work of an AdViewPageActivity on its handler. Message 100 advances the pager
 * unless it is paused, then posts itself again after 6000 ms. Messages 101 to 107 show a page
 * chosen by number, and message 200 asks the activity to log the current order.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mivinex.lab.weixin_assistant.AdViewPageActivity;

public class PageHandler extends Handler {
    final AdViewPageActivity activity;

    public PageHandler(AdViewPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 100://自动滚动
                if (!AdViewPageActivity.getPager(activity).paused)
                    AdViewPageActivity.getPager(activity).setCurrentItem(AdViewPageActivity.getPager(activity).getCurrentItem() + 1);
                // Message 100 is posted again even when the pager is paused, so the 6-second loop
                // never stops and scrolling resumes once the pause ends.
                AdViewPageActivity.getHandler(activity).sendEmptyMessageDelayed(100, 6000L);
                break;
            case 101://101 + k shows page k + 1
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
                // For example, message 103 passes 3 to showPageFor.
                AdViewPageActivity.showPageFor(activity, msg.what - 100);
                break;
            case 200:
                AdViewPageActivity.callLogCurrentOrder(activity);
                break;
        }
    }
}
