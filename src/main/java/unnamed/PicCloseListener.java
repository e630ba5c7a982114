/*
 * Closes the full-size screenshot screen by finishing WeixinInfoPicActivity whenever the bound
 * view is clicked.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.view.WeixinInfoPicActivity;

public class PicCloseListener implements View.OnClickListener {
	public PicCloseListener(WeixinInfoPicActivity activity) {
		super();
		this.activity = activity;
	}

	final WeixinInfoPicActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
