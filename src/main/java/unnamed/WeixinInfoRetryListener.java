/*
 * Retries loading when clicked, by calling WeixinInfoActivity.callLoadFromNet on the held
 * activity.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;

//刷新重试
public class WeixinInfoRetryListener implements View.OnClickListener {
    final WeixinInfoActivity activity;

    public WeixinInfoRetryListener(WeixinInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WeixinInfoActivity.callLoadFromNet(activity);
    }
}
