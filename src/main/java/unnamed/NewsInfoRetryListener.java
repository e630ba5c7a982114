/*
 * Retries loading when clicked, by calling NewsInfoActivity.doStartLoad on the held activity.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.news.NewsInfoActivity;

//刷新重试
public class NewsInfoRetryListener implements View.OnClickListener {

    final NewsInfoActivity activity;
    public NewsInfoRetryListener(NewsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NewsInfoActivity.doStartLoad(activity);
    }
}
