/*
 * Loads the account's data for WeixinInfoActivity off the UI thread. It fetches the head icon,
 * parses jsonText as an array of screenshot URLs, then posts message 0 or 1 and dismisses the
 * progress dialog.
 */
package unnamed;

import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;

import org.json.JSONArray;

  public class WeixinInfoLoadThread extends Thread {
    private final String jsonText;
    final  WeixinInfoActivity activity;

    public WeixinInfoLoadThread(WeixinInfoActivity activity, String jsonText) {

        this.activity=activity;
        this.jsonText = jsonText;
    }

    @Override
    public void run() {
        try {
            WeixinInfoActivity.setHeadBitmap(activity, BitmapDownloader.loadBitmap(WeixinInfoActivity.getUrl(activity), WeixinInfoActivity.getBitmapCache(activity), WeixinInfoActivity.getActivityHelper(activity)));

        } catch (Exception e) {
            // An icon failure stores null and does not stop the screenshot parse below.
            WeixinInfoActivity.setHeadBitmap(activity, null);
            Logger.debug(WeixinInfoActivity.getTag(), "icon:" + e.getMessage());
        }

        try {

            JSONArray jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                // For the array ["a","b"], two URLs are appended. If parsing fails partway, the
                // URLs already appended stay in the list.
                WeixinInfoActivity.getPicUrls(activity).add(jsonArray.getString(i));
            }


            // Reached only when the whole array parsed. This thread never sets the flag to false,
            // so the message below also depends on its earlier value.
            WeixinInfoActivity.setHadGet(activity, true);
        } catch (Exception e) {
            Logger.error(WeixinInfoActivity.getTag(), "getUrl e:" + e.getMessage());
        }

        if (WeixinInfoActivity.isHadGet(activity)) {
            WeixinInfoActivity.getHandler(activity).sendEmptyMessage(0);
        } else WeixinInfoActivity.getHandler(activity).sendEmptyMessage(1);

        // Runs after either message, so the progress dialog closes on success and on failure.
        WeixinInfoActivity.callDismissProgress(activity);
    }
}
