package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.more.AppActivity;

public class AppRefreshClickListener implements View.OnClickListener {

    final AppActivity activity;

    public AppRefreshClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The loaded flag is set before loadUrl, so the next page-finished callback hides the
        // status layout once.
        AppActivity.runShowLoading(activity);
        AppActivity.setLoaded(activity, true);
        AppActivity.getWebView(activity).loadUrl("http://u.360.cn/lite/portal.php?flag=nohead");
    }
}
