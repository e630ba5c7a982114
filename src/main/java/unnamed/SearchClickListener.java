/*
 * Opens WeixinListActivity in mode 2 with the typed text as its title, or shows a toast asking for
 * a keyword when the field is empty.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mivinex.lab.weixin_assistant.all.AllActivity;
import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

public class SearchClickListener implements View.OnClickListener {

    final AllActivity activity;

    public SearchClickListener(AllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before either outcome, so it closes even when only the toast
        // appears.
        AppUtils.hideKeyboard(activity);

        String input = AllActivity.getSearchInput(activity).getText().toString();

        if (input == null || input.equals("")) {
            AppUtils.showShortToast(activity, "请输入搜索关键字");
        } else {
            Intent intent = new Intent(activity, WeixinListActivity.class);
            intent.putExtra("title", input);
            intent.putExtra("mode", 2);
            activity.startActivity(intent);
        }
    }
}
