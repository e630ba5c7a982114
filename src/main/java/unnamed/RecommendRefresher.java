package unnamed;

import com.mivinex.lab.weixin_assistant.PullToRefreshView;
import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;

public class RecommendRefresher implements PageCallback {
    final RecommendActivity activity;

    public RecommendRefresher(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // An update task starts only when the refresh view is refreshing; other states are ignored.
        if (RecommendActivity.getRefreshView(activity).refreshState == PullToRefreshView.REFRESHING) new RecommendUpdateTask(activity).execute();
    }
}
