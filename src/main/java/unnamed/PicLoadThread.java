package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.mivinex.lab.weixin_assistant.news.NewsActivity;

/**
 * Loads the list rows' images off the UI thread. Each image that loads is scaled to 144 by
 * 96, stored at its index, and reported to the handler as message 10 with that index in arg1.
 */
public class PicLoadThread extends Thread {
    final NewsActivity activity;
    public PicLoadThread(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i=0;i<NewsActivity.getMoreNews(activity).imageUrls.size();i++) {
            // The null slot is added before any skip or failure, so bitmap i always lines up with
            // URL i.
            NewsActivity.getItemBitmaps(activity).add(null);
            String url = (String) NewsActivity.getMoreNews(activity).imageUrls.get(i);
            if (url==null||url.equals("")) continue;
            try {
                Bitmap bitmap = BitmapDownloader.loadBitmap(url, NewsActivity.getBitmapCache(activity), NewsActivity.getActivityHelper(activity));
                if (bitmap != null) {
                    bitmap = AppUtils.scaleBitmap(bitmap, 144, 96);
                    NewsActivity.getItemBitmaps(activity).set(i, bitmap);
                    Message msg = new Message();
                    msg.what = 10;
                    msg.arg1 = i;
                    NewsActivity.getHandler(activity).sendMessage(msg);
                }
            } catch (Exception e) {
                Logger.error(NewsActivity.getTag(), "addPic:" + e.getMessage());
            }
        }
    }
}
