/*
 * Opens the account detail screen from an article. It copies the account fields held by
 * NewsInfoActivity into intent extras under the same keys that RecommendItemClickListener uses for
 * WeixinInfoActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mivinex.lab.weixin_assistant.news.NewsInfoActivity;
import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;

//打开公众号详情页面
public class NewsInfoOpenListener implements View.OnClickListener {
    final NewsInfoActivity activity;

    public NewsInfoOpenListener(NewsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WeixinInfoActivity.class);
        intent.putExtra("id", NewsInfoActivity.getWeixinId(activity));
        // State is always 0 from here, whereas RecommendItemClickListener passes on whatever state
        // it was given.
        intent.putExtra("state", 0);
        intent.putExtra("name", NewsInfoActivity.getWeixinName(activity));
        intent.putExtra("type", NewsInfoActivity.getCategory(activity));
        intent.putExtra("watch", NewsInfoActivity.getFansNum(activity));
        intent.putExtra("account", NewsInfoActivity.getWeixinUserName(activity));
        intent.putExtra("content", NewsInfoActivity.getIntro(activity));
        intent.putExtra("code", NewsInfoActivity.getWeixinCode(activity));
        intent.putExtra("url", NewsInfoActivity.getImageUrl(activity));
        activity.startActivity(intent);
    }
}
