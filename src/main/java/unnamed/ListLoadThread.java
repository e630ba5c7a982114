/*
 * Fetches the next list page on a worker thread through callParseMorePage, then reports to the
 * activity's handler: message 2 when hasMore is true afterwards, otherwise message 3.
 */
package unnamed;

import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

public class ListLoadThread extends Thread {
	public ListLoadThread(WeixinListActivity activity) {
		super();
		this.activity = activity;
	}

	final WeixinListActivity activity;

	@Override
	public void run() {
		WeixinListActivity.callParseMorePage(activity);
		if (WeixinListActivity.isHasMore(activity)) {
			WeixinListActivity.getHandler(activity).sendEmptyMessage(2); // 加载更多成功
		} else {
			WeixinListActivity.getHandler(activity).sendEmptyMessage(3); // 加载失败
			// The progress indicator is dismissed here only when no more pages remain.
			WeixinListActivity.callDismissProgress(activity);
		}
	}
}
