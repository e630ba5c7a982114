/*
 * On any click, this restarts AllActivity's loading through runStartLoad; the clicked view is not
 * used.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.all.AllActivity;

public class RefreshClickListener implements View.OnClickListener {

    final AllActivity activity;

    public RefreshClickListener(AllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AllActivity.runStartLoad(activity);
    }
}
