/*
 * Handles a download-button click for one recommended account, using the type, code, url and id
 * captured when the listener was created.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;

//下载微信
public class RecommendDownloadListener implements View.OnClickListener {
    final RecommendActivity activity;
    private final String type;
    private final String code;
    private final String url;
    private final int id;

    public RecommendDownloadListener(RecommendActivity activity, String type, String code, String url, int id) {
        this.activity = activity;
        this.type = type;
        this.code = code;
        this.url = url;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        //按平台类型处理
        switch (AppUtils.getPlatformType(type)) {
            case 0:
                AppUtils.openWeixin(activity, code, url);
                break;
            case 1:

                if (DownloadHelper.isInstalled(activity,code)) {
                    DownloadHelper.launchApp(activity,code);
                } else {
                    DownloadHelper.download(activity,url,code);
                }
                break;
            case 2:
                AppUtils.showShortToast(activity, "不支持ios游戏下载");
                break;
            default:
                break;
        }
        // Runs after every branch, including default, so each click starts the watch service for
        // this id.
        AppUtils.startWatchService(activity, id);
    }
}
