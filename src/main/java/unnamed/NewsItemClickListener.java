/*
 * Opens NewsInfoActivity for one list row, passing the row's id as the int extra "id".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mivinex.lab.weixin_assistant.news.NewsActivity;
import com.mivinex.lab.weixin_assistant.news.NewsInfoActivity;

public class NewsItemClickListener implements View.OnClickListener {
    final NewsActivity activity;
    /**
     * Fixed when the row's listener is created, so each row keeps its own id.
     */
    private final int id;

    public NewsItemClickListener(NewsActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.setClass(activity, NewsInfoActivity.class);
        activity.startActivity(intent);
    }
}
