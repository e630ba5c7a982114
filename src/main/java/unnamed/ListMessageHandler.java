/*
 * Applies list-screen UI updates for message codes posted by the loading threads: 0 builds the
 * views, 1 shows a retry prompt, 2 appends items, 3 records the loaded count and 10 sets one
 * item's background. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

public class ListMessageHandler extends Handler {
	public ListMessageHandler(WeixinListActivity activity) {
		super();
		this.activity = activity;
	}

	final WeixinListActivity activity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			WeixinListActivity.callInitViews(activity);
			break;
		case 1:
			// A non-empty network type selects the unstable-network prompt; an empty one asks the
			// user to switch networking on first.
			if (!AppUtils.getNetworkType(activity).equals("")) {
				WeixinListActivity.getLoadingText(activity).setText("网络不稳定，请点击刷新重试");
			} else {
				WeixinListActivity.getLoadingText(activity).setText("请先打开网络后，再刷新重试");
			}
			WeixinListActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
			break;
		
		case 2:
			WeixinListActivity.callAppendItems(activity);
			break;
		
		case 3:
			// Marks every entry now in ids as loaded.
			WeixinListActivity.setLoadedIndex(activity, WeixinListActivity.getDataHolder(activity).ids.size());
			break;
		case 10:
			// arg1 carries the item index, as sent by the thumbnail loader.
			WeixinListActivity.callSetItemBackground(activity, msg.arg1);
			break;
		}
	}
}
