package unnamed;

import com.mivinex.lab.weixin_assistant.PullToRefreshView;
import com.mivinex.lab.weixin_assistant.news.NewsActivity;

public class NewsPageListener implements PageCallback {

    final NewsActivity activity;

    public NewsPageListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Only the refreshing state starts an update on release. Other states ignore it.
        if (NewsActivity.getRefreshView(activity).refreshState == PullToRefreshView.REFRESHING) {
            new NewsUpdateTask(activity).execute();
        }
    }
}
