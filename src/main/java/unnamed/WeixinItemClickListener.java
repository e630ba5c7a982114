/*
 * Opens WeixinListActivity in mode 1 for the clicked entry, with its name as the title and its id,
 * both taken from AllActivity's parallel lists.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mivinex.lab.weixin_assistant.all.AllActivity;
import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

import java.io.Serializable;

public class WeixinItemClickListener implements View.OnClickListener {

    final AllActivity activity;
    private final int position;

    public WeixinItemClickListener(AllActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity);

        Intent intent = new Intent(activity, WeixinListActivity.class);
        // The names and ids lists are read at the same position, so they must keep the same order
        // and both hold that index, or get throws.
        intent.putExtra("title", (String) AllActivity.getNames(activity).get(position));
        intent.putExtra("mode", 1);
        intent.putExtra("id", (Serializable) AllActivity.getIds(activity).get(position));
        activity.startActivity(intent);
    }
}
