/*
 * Loads the detail screen's data on a worker thread: first the head image, then the item's record
 * from ApiClient, whose fan count and screenshot URLs go onto the activity, with the URL list also
 * saved through DbManager. The outcome reaches the activity's handler as message 0 when hadGet is
 * true and 1 otherwise, and the progress indicator is dismissed last.
 */
package unnamed;

import android.util.Log;

import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoLoadThread extends Thread {
	public InfoLoadThread(WeixinInfoActivity activity) {
		super();
		this.activity = activity;
	}

	final WeixinInfoActivity activity;

	@Override
	public void run() {
		try {
			WeixinInfoActivity.setHeadBitmap(activity,
					BitmapDownloader.loadBitmap(WeixinInfoActivity.getUrl(activity), WeixinInfoActivity.getBitmapCache(activity),
							WeixinInfoActivity.getActivityHelper(activity)));
		} catch (Exception e) {
			// A failed image load stores null but does not stop the data request below.
			WeixinInfoActivity.setHeadBitmap(activity, null);
			Logger.debug(WeixinInfoActivity.getTag(), "icon:" + e.getMessage());
		}
		String result = ApiClient.getWxById(WeixinInfoActivity.getItemId(activity)); // 请求获取数据
		Logger.info(WeixinInfoActivity.getTag(), "result : " + result);
		if (ApiClient.isSuccess(result)) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONObject dataObj = jsonObj.getJSONObject("DATA");
				WeixinInfoActivity.setWatchNum(activity, dataObj.getInt("FANSNUM"));
				// The new fan count and id are also copied into static fields with needRefresh
				// set, so code outside this instance can see the change.
				WeixinInfoActivity.updatedWatch = WeixinInfoActivity.getWatchNum(activity);
				WeixinInfoActivity.updatedId = WeixinInfoActivity.getItemId(activity);
				WeixinInfoActivity.needRefresh = true;
				// 获取截图数组
				JSONArray urlArray = dataObj.getJSONArray("SCREEN");
				// URLs are appended after whatever picUrls already holds.
				for (int i = 0; i < urlArray.length(); i++) {
					WeixinInfoActivity.getPicUrls(activity).add(urlArray.getString(i));
				}
				// Set only once FANSNUM and SCREEN have both parsed; a JSONException before this
				// point leaves hadGet as it was.
				WeixinInfoActivity.setHadGet(activity, true);

				Log.i(WeixinInfoActivity.getTag(), "urlArray" + urlArray.toString());
				// 持久化到数据库
				new DbManager(activity).insertUrl(WeixinInfoActivity.getAccount(activity), urlArray.toString());

			} catch (JSONException e) {
				Logger.debug(WeixinInfoActivity.getTag(), "loading:" + e.getMessage());
			}
		} else {
			Logger.info(WeixinInfoActivity.getTag(), "获取详情失败（截图无法显示）");
		}
		if (WeixinInfoActivity.isHadGet(activity)) {
			WeixinInfoActivity.getHandler(activity).sendEmptyMessage(0); // 加载成功 
		} else {
			WeixinInfoActivity.getHandler(activity).sendEmptyMessage(1); // 加载失败
		}
		
		// Reached on every path, after the result message is queued.
		WeixinInfoActivity.callDismissProgress(activity);
	}
}
