/*
 * Turns result messages into view changes on NewsInfoActivity: what 0 binds the views, and what 1
 * shows the error layout with a retry hint. Any other what value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivinex.lab.weixin_assistant.news.NewsInfoActivity;

public class NewsInfoHandler extends Handler {
    final NewsInfoActivity activity;
    public NewsInfoHandler(NewsInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0://成功初始化
                activity.bindViews();
                break;
            case 1://网络故障
                // An empty network type selects the hint to turn the network on. Any other type
                // gets the unstable-network hint.
                if (AppUtils.getNetworkType(activity).equals("")) {
                    NewsInfoActivity.getErrorText(activity).setText("请先打开网络后，再刷新重试");
                } else {
                    NewsInfoActivity.getErrorText(activity).setText("网络不稳定，请点击刷新重试");
                }
                NewsInfoActivity.getErrorLayout(activity).setVisibility(View.VISIBLE);
                break;
        }

    }
}
