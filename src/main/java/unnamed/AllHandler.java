/*
 * Turns codes sent by UidLoadThread into view changes on AllActivity, on the thread whose Looper
 * the no-argument Handler constructor bound: 0 lays out the loaded views, and 1 shows the loading
 * layout with a retry prompt.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivinex.lab.weixin_assistant.all.AllActivity;

public class AllHandler extends Handler {

    final AllActivity activity;

    public AllHandler(AllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0: //重新排版
                AllActivity.runLayoutViews(activity);
                break;
            case 1: //显示提示
                // An empty network type selects the prompt to turn the network on, and any other
                // value selects the unstable-network prompt.
                if (AppUtils.getNetworkType(activity).equals("")) {
                    AllActivity.getStatusText(activity).setText("请先打开网络后，再刷新重试");
                } else {
                    AllActivity.getStatusText(activity).setText("网络不稳定，请点击刷新重试");
                }
                AllActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
                break;
        }
    }
}
