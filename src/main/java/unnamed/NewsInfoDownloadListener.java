/*
 * Handles a click by reading the category, code, user name and id from NewsInfoActivity through
 * its static accessors. It then picks an action from the platform type derived from the category.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.news.NewsInfoActivity;

//下载微信
public class NewsInfoDownloadListener implements View.OnClickListener {
    final NewsInfoActivity activity;

    public NewsInfoDownloadListener(NewsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //按平台类型处理
        switch (AppUtils.getPlatformType(NewsInfoActivity.getCategory(activity))) {
            case 0:
                AppUtils.openWeixin(activity, NewsInfoActivity.getWeixinCode(activity), NewsInfoActivity.getWeixinUserName(activity));
                break;
            case 1:

                if (DownloadHelper.isInstalled(activity,NewsInfoActivity.getWeixinCode(activity))) {
                    DownloadHelper.launchApp(activity,NewsInfoActivity.getWeixinCode(activity));
                } else {
                    DownloadHelper.download(activity,NewsInfoActivity.getWeixinUserName(activity),NewsInfoActivity.getWeixinCode(activity));
                }
                break;
            case 2:
                AppUtils.showShortToast(activity, "不支持ios游戏下载");
                break;
            default:
                break;
        }
        // Runs after every branch, the toast and default cases included, so each click starts the
        // watch service with the account id.
        AppUtils.startWatchService(activity, NewsInfoActivity.getWeixinId(activity));
    }
}
