/*
 * On any click, this starts NewsActivity's loading again through runStartLoad; the clicked view is
 * not used.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.news.NewsActivity;

public class NewsRefreshClickListener implements View.OnClickListener {

    final NewsActivity activity;

    public NewsRefreshClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewsActivity.runStartLoad(activity);
    }
}
