/*
 * Downloads the recommendation images in order off the UI thread. Each loaded image is scaled to
 * 112 by 112, stored at its index, and reported to the handler as message 10.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;

public class RecommendPicLoadThread extends Thread {
    final RecommendActivity activity;
    public RecommendPicLoadThread(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i=0;i<RecommendActivity.getRecommendData(activity).imageUrls.size();i++) {
            // A null placeholder is added for every index before the URL check. The bitmap list
            // therefore grows by one per URL, and index i stays valid for set(i) even when a URL
            // is empty or fails.
            RecommendActivity.getBitmaps(activity).add(null);
            String url = (String) RecommendActivity.getRecommendData(activity).imageUrls.get(i);
            if (url==null||url.equals("")) continue;
            try {
                Bitmap bitmap = BitmapDownloader.loadBitmap(url, RecommendActivity.getBitmapCache(activity), RecommendActivity.getActivityHelper(activity));
                if (bitmap != null) {
                    bitmap = AppUtils.scaleBitmap(bitmap, 112, 112);
                    RecommendActivity.getBitmaps(activity).set(i, bitmap);
                    Message msg = new Message();
                    msg.what = 10;
                    msg.arg1 = i;
                    // RecommendHandler's case 10 receives arg1 and passes it to doSetItemImage.
                    RecommendActivity.handler.sendMessage(msg);
                }
            } catch (Exception e) {
                // A failure affects only this image. The loop goes on with the next index.
                Logger.error(RecommendActivity.getTag(), "addPic:" + e.getMessage());
            }
        }
    }
}
