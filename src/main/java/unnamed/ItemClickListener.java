package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

/**
 * The same dispatch as the detail action button, using values fixed at construction. Afterwards
 * the watch service is started with id.
 */
public class ItemClickListener implements View.OnClickListener {

	public ItemClickListener(WeixinListActivity activity, String type, String code, String account, int id) {
		super();
		this.activity = activity;
		this.type = type;
		this.code = code;
		this.account = account;
		this.id = id;
	}

	final WeixinListActivity activity;
	private final String type;
	private final String code;
	private final String account;
	private final int id;

	@Override
	public void onClick(View v) {
		switch (AppUtils.getPlatformType(type)) {
		case 0:
			AppUtils.openWeixin(activity, code, account);
			break;
		case 1:
			if (DownloadHelper.isInstalled(activity, code)) // 已被安装，直接跳转
			{
				DownloadHelper.launchApp(activity, code);
			} else // 没安装，下载更新
			{
				DownloadHelper.download(activity, account, code);
			}
			break;
		case 2:
			AppUtils.showShortToast(activity, "不支持ios游戏下载");
			break;
		}
		AppUtils.startWatchService(activity,id);
	}
}
