/*
 * Opens WeixinInfoActivity for one recommended account. All the values come from the constructor,
 * so each row's listener carries its own account data.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;
import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;

/**
 * The ten values after the activity are copied unchanged into same-named intent extras, except
 * that icon is only used for the state check.
 */
public class RecommendItemClickListener implements View.OnClickListener {
    final RecommendActivity activity;
    private final int state;
    /**
     * The row's icon view. It is changed only when state is 1.
     */
    private final ImageView icon;
    private final int id;
    private final String name;
    private final String type;
    private final int watch;
    private final String account;
    private final String content;
    private final String code;
    private final String url;
    public RecommendItemClickListener(RecommendActivity activity, int state, ImageView icon, int id, String name, String type, int watch, String account, String content, String code, String url) {
        this.activity = activity;
        this.state = state;
        this.icon = icon;
        this.id = id;
        this.name = name;
        this.type = type;
        this.watch = watch;
        this.account = account;
        this.content = content;
        this.code = code;
        this.url = url;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WeixinInfoActivity.class);
        // When state is 1, the row icon is reset to the first LEVEL_ICONS resource before the
        // detail screen opens. Other states leave it alone.
        if (state == 1) {
            icon.setBackgroundResource(RecommendActivity.LEVEL_ICONS[0]);
        }
        intent.putExtra("id", id);
        // Passed through as given, unlike NewsInfoOpenListener, which always sends 0.
        intent.putExtra("state", state);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.putExtra("watch", watch);
        intent.putExtra("account", account);
        intent.putExtra("content", content);
        intent.putExtra("code", code);
        intent.putExtra("url", url);

        activity.startActivity(intent);
    }
}
