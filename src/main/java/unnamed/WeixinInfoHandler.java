/*
 * Handles the result messages for WeixinInfoActivity on the handler's thread, which lets
 * WeixinInfoLoadThread report back without touching views itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;

/**
 * Message 0 initialises the views, 1 shows the retry text in the loading layout, and 10 sets the
 * screenshot at arg1.
 */
public class WeixinInfoHandler extends Handler {
    final  WeixinInfoActivity activity;

    public WeixinInfoHandler(WeixinInfoActivity activity) {
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                WeixinInfoActivity.callInitViews(activity);
                break;
            case 1:
                // An empty network type selects the hint to enable the network. Any other type
                // gets the unstable-network hint.
                if (AppUtils.getNetworkType(activity).equals("")) {
                    WeixinInfoActivity.getLoadingText(activity).setText("请先打开网络后，再刷新重试");
                } else {
                    WeixinInfoActivity.getLoadingText(activity).setText("网络不稳定，请点击刷新重试");
                }
                // The loading layout doubles as the retry area, which WeixinInfoRetryListener
                // serves.
                WeixinInfoActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
                break;
            case 10://设置截图
                // arg1 is passed to callSetPicBackground as the screenshot index. Unlisted what
                // values are ignored.
                WeixinInfoActivity.callSetPicBackground(activity, msg.arg1);
                break;
        }
    }
}
