/*
 * Performs the first list load on a worker thread. It obtains a uid through ApiClient.initUid,
 * then parses the first page and posts message 0 when hasMore is true afterwards and message 1
 * otherwise.
 */
package unnamed;

import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

public class UidLoadThread2 extends Thread {
	public UidLoadThread2(WeixinListActivity activity) {
		super();
		this.activity = activity;
	}

	final WeixinListActivity activity;

	@Override
	public void run() {
		if (!ApiClient.initUid(activity)) {
			WeixinListActivity.getHandler(activity).sendEmptyMessage(1); // 刷新失败
			Logger.info(WeixinListActivity.getTag(), "获取uid失败");
			WeixinListActivity.callDismissProgress(activity);

			// Returns before parsing, so no page is requested without a uid.
			return;
		}
		WeixinListActivity.callParseFirstPage(activity); // 得到第一页
		// Only the failure path calls callDismissProgress here.
		if (WeixinListActivity.isHasMore(activity)) {
			WeixinListActivity.getHandler(activity).sendEmptyMessage(0); // 刷新成功
		} else {
			WeixinListActivity.getHandler(activity).sendEmptyMessage(1); // 刷新失败
			WeixinListActivity.callDismissProgress(activity);
		}
	}
}
