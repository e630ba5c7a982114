package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

/**
 * Loads thumbnails from startIndex to the end of imageUrls, each scaled to 112×112.
 */
public class ThumbLoadThread extends Thread {
	public ThumbLoadThread(WeixinListActivity activity, int startIndex) {
		super();
		this.activity = activity;
		this.startIndex = startIndex;
	}

	final WeixinListActivity activity;
	private final int startIndex;

	@Override
	public void run() {
		for (int i = startIndex; i < WeixinListActivity.getDataHolder(activity).imageUrls.size(); i++) {
			// A null placeholder is added for every URL, even empty or failing ones. This keeps
			// bitmap i aligned with imageUrls i, provided bitmaps held exactly startIndex entries.
			WeixinListActivity.getBitmaps(activity).add(null);

			String url = (String) WeixinListActivity.getDataHolder(activity).imageUrls.get(i);
			if (url != null && !url.equals("")) {
				try {
					Bitmap tempBitmap = BitmapDownloader.loadBitmap(url, WeixinListActivity.getBitmapCache(activity),
							WeixinListActivity.getActivityHelper(activity));
					if (tempBitmap != null) // 加载到图片
					{
						tempBitmap = AppUtils.scaleBitmap(tempBitmap, 112, 112);
						WeixinListActivity.getBitmaps(activity).set(i, tempBitmap);
						Message msg = new Message();
						// Asks the handler to redraw item i.
						msg.what = 10;
						msg.arg1 = i;
						WeixinListActivity.getHandler(activity).sendMessage(msg);
					}
				} catch (Exception e) {
					Logger.error(WeixinListActivity.getTag(), "addPic:" + e.getMessage());
				}
			}
		}
	}
}
