/*
 * Dispatches RecommendActivity's messages on the handler's thread. 0 sets up views and 1 shows the
 * error layout with a retry hint. 2 checks push, and 10 sets one list image. 100 auto-rotates the
 * banner, 101 to 107 select banners 1 to 7, and 200 opens the account list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;

public class RecommendHandler extends Handler {
    final RecommendActivity activity;

    public RecommendHandler(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0://成功后初始化各个view
                RecommendActivity.doSetupViews(activity);
                break;
            case 1://网络故障
                // An empty network type selects the hint to enable the network. Any other type
                // gets the unstable-network hint.
                if (AppUtils.getNetworkType(activity).equals("")) {
                    RecommendActivity.getErrorText(activity).setText("请先打开网络后，再刷新重试");
                } else {
                    RecommendActivity.getErrorText(activity).setText("网络不稳定，请点击刷新重试");
                }

                RecommendActivity.getErrorLayout(activity).setVisibility(View.VISIBLE);
                break;
            case 2:
                RecommendActivity.doCheckPush(activity);
                break;
            case 10:
                // arg1 is the list index that RecommendPicLoadThread put in the message after
                // storing that image's bitmap.
                RecommendActivity.doSetItemImage(activity, msg.arg1);
                break;
            case 100://轮播图 自动切换
                // The pager advances one page only when it exists and is not paused.
                if (RecommendActivity.getBannerPager(activity) != null && !RecommendActivity.getBannerPager(activity).paused)
                    RecommendActivity.getBannerPager(activity).setCurrentItem(RecommendActivity.getBannerPager(activity).getCurrentItem() + 1);
                // The repost happens either way, so rotation keeps ticking every 3000 ms through
                // pauses. RecommendUpdateTask removes pending 100s before reposting to keep a
                // single chain.
                RecommendActivity.handler.sendEmptyMessageDelayed(100, 3000);
                break;
            // PageChangeListener sends 101 plus the page index, so index 0 becomes banner 1. An
            // index of 7 or more produces a what value with no case here.
            case 101:
                RecommendActivity.doSelectBanner(activity, 1);
                break;
            case 102:
                RecommendActivity.doSelectBanner(activity, 2);
                break;
            case 103:
                RecommendActivity.doSelectBanner(activity, 3);
                break;
            case 104:
                RecommendActivity.doSelectBanner(activity, 4);
                break;
            case 105:
                RecommendActivity.doSelectBanner(activity, 5);
                break;
            case 106:
                RecommendActivity.doSelectBanner(activity, 6);
                break;
            case 107:
                RecommendActivity.doSelectBanner(activity, 7);
                break;
            case 200:
                RecommendActivity.doOpenWeixinList(activity);
                break;
        }
    }
}
