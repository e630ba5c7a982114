/*
 * Retries loading when clicked, by calling RecommendActivity.doStartLoad on the held activity.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;

//刷新重试
public class RecommendRefreshListener implements View.OnClickListener {
    final RecommendActivity activity;

    public RecommendRefreshListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RecommendActivity.doStartLoad(activity);
    }
}
