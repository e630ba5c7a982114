/*
 * Responds to a tap on a screenshot by reading the bitmap stored for its index in picBitmaps and,
 * when one is present, opening WeixinInfoPicActivity.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;
import com.mivinex.lab.weixin_assistant.view.WeixinInfoPicActivity;

/**
 * Opens the full-size screenshot at index. The bitmap is handed over through the static mPicBitmap
 * field.
 */
public class PicClickListener implements View.OnClickListener {

	public PicClickListener(WeixinInfoActivity activity, int index) {
		super();
		this.activity = activity;
		this.index = index;
	}

	final WeixinInfoActivity activity;
	private final int index;

	@Override
	public void onClick(View v) {
		Bitmap picBitmap = (Bitmap) WeixinInfoActivity.getPicBitmaps(activity).get(index);
		// A slot that is still null, before PicLoadThread2 has filled it, opens nothing.
		if (picBitmap != null) {
			// Assigned before startActivity so the value is in place when the new screen starts.
			WeixinInfoActivity.mPicBitmap = picBitmap;
			activity.startActivity(new Intent(activity, WeixinInfoPicActivity.class));
		}
	}
}
