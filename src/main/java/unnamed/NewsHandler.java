/*
 * Runs NewsActivity's UI work for the codes it receives. Codes 0 and 1 act as in AllHandler, 10
 * sets an item's bitmap, 100 drives the banner auto-scroll, 101 to 106 select banners 1 to 6, and
 * 200 opens the tapped headline.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivinex.lab.weixin_assistant.news.NewsActivity;

public class NewsHandler extends Handler {

    final NewsActivity activity;

    public NewsHandler(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0: //重新排版
                NewsActivity.runLayoutViews(activity);
                break;
            case 1: //显示提示
                // This uses the same network check and prompts as AllHandler.
                if (AppUtils.getNetworkType(activity).equals("")) {
                    NewsActivity.getStatusText(activity).setText("请先打开网络后，再刷新重试");
                } else {
                    NewsActivity.getStatusText(activity).setText("网络不稳定，请点击刷新重试");
                }
                NewsActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
                break;
            case 10: //设置图片
                // arg1 is passed on as runSetItemBitmap's item argument, so senders of code 10
                // must fill it.
                NewsActivity.runSetItemBitmap(activity, msg.arg1);
                break;
            case 100://执行自动滚动丶轮换头条
                // The banner may be null before message 0 builds it, or paused by touch. The
                // tick then skips the advance but keeps looping.
                if (NewsActivity.getBanner(activity) != null && !NewsActivity.getBanner(activity).paused)
                    NewsActivity.getBanner(activity).setCurrentItem(NewsActivity.getBanner(activity).getCurrentItem() + 1);
                // The tick re-posts itself every 3000 ms whether or not it advanced, so one send
                // keeps the rotation going, and each further outside send of 100 starts another
                // chain.
                NewsActivity.getHandler(activity).sendEmptyMessageDelayed(100, 3000L);
                break;
            case 101://手动设置轮训丶头条
                NewsActivity.runSelectBanner(activity, 1);
                break;
            case 102:
                NewsActivity.runSelectBanner(activity, 2);
                break;
            case 103:
                NewsActivity.runSelectBanner(activity, 3);
                break;
            case 104:
                NewsActivity.runSelectBanner(activity, 4);
                break;
            case 105:
                NewsActivity.runSelectBanner(activity, 5);
                break;
            case 106:
                NewsActivity.runSelectBanner(activity, 6);
                break;
            case 200://打开点击的头条
                NewsActivity.runOpenInfo(activity);
                break;
        }
    }
}
