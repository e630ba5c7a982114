/*
 * Handles the detail screen's action button by dispatching on the platform type of the shown item,
 * read through WeixinInfoActivity's static accessors, and then starts the watch service for the
 * item id.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;

public class InfoActionClickListener implements View.OnClickListener {
	public InfoActionClickListener(WeixinInfoActivity activity) {
		super();
		this.activity = activity;
	}

	final WeixinInfoActivity activity;

	@Override
	public void onClick(View v) {
		// 0 opens Weixin with code and account; 1 launches the app by code when installed, else
		// downloads it; 2 shows a toast that iOS games are unsupported; any other value does
		// nothing.
		switch (AppUtils.getPlatformType(WeixinInfoActivity.getType(activity))) {
		case 0:
			AppUtils.openWeixin(activity, WeixinInfoActivity.getCode(activity), WeixinInfoActivity.getAccount(activity));
			break;
		case 1:
			if (DownloadHelper.isInstalled(activity, WeixinInfoActivity.getCode(activity))) // 已被安装，直接跳转
			{
				DownloadHelper.launchApp(activity, WeixinInfoActivity.getCode(activity));
			} else // 没安装，下载更新
			{
				DownloadHelper.download(activity, WeixinInfoActivity.getAccount(activity), WeixinInfoActivity.getCode(activity));
			}
			break;
		case 2:
			AppUtils.showShortToast(activity, "不支持ios游戏下载");
			break;
		}
		// Runs after every branch, including the toast and unmatched types.
		AppUtils.startWatchService(activity,WeixinInfoActivity.getItemId(activity));
	}
}
