/*
 * Restarts the list download from the network when the retry view is clicked, leaving all the work
 * to callLoadFromNet.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

public class RefreshClickListener2 implements View.OnClickListener {
	public RefreshClickListener2(WeixinListActivity activity) {
		super();
		this.activity = activity;
	}

	final WeixinListActivity activity;

	@Override
	public void onClick(View v) {
		WeixinListActivity.callLoadFromNet(activity);
	}
}
