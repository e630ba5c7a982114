/*
 * Downloads one screenshot on a worker thread from the URL at index in picUrls, stores it at the
 * same index in picBitmaps, and posts message 10 with the index in arg1 to the activity's handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;

public class PicLoadThread2 extends Thread {
	public PicLoadThread2(WeixinInfoActivity activity, int index) {
		super();
		this.activity = activity;
		this.index = index;
	}

	final WeixinInfoActivity activity;
	private final int index;

	@Override
	public void run() {
		try {
			Bitmap picBitmap = BitmapDownloader.loadBitmap((String) WeixinInfoActivity.getPicUrls(activity).get(index),
					WeixinInfoActivity.getBitmapCache(activity), WeixinInfoActivity.getActivityHelper(activity));
			if (picBitmap != null) // 截图获取成功
			{
				// set needs picBitmaps to hold a slot at index already; an out-of-range index
				// lands in the catch below.
				WeixinInfoActivity.getPicBitmaps(activity).set(index, picBitmap);
				Message msg = new Message();
				msg.what = 10;
				msg.arg1 = index;
				WeixinInfoActivity.getHandler(activity).sendMessage(msg);
			}
		} catch (Exception e) {
			// Failures are only logged and no message is sent, so the slot keeps its old content.
			Logger.error(WeixinInfoActivity.getTag(), e.getMessage());
		}
	}
}
