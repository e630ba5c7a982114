package unnamed;

import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;

public class RecommendRefresher implements PageCallback {
    final RecommendActivity refresh;

    public RecommendRefresher(RecommendActivity activity) {
        refresh = activity;
    }

    @Override
    public void onRefresh() {
        // An update task starts only when the refresh view's state is 4; other states are ignored.
        if (RecommendActivity.getRefreshView(refresh).refreshState == 4) new RecommendUpdateTask(refresh).execute();
    }
}
