/*
 * Watches touches on an InfiniteViewPager to pause its owner while a finger is down and to detect
 * taps. On press it records the start point, sets paused and asks the RecommendActivity and
 * NewsActivity scroll views, when present, not to intercept the gesture. Release or cancel clears
 * paused, and a release within 10 pixels of the start on both axes sends message 200 to the
 * handler.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.mivinex.lab.weixin_assistant.news.NewsActivity;
import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;

class TouchClickListener implements View.OnTouchListener {
	
	
	final InfiniteViewPager owner;
    private final Handler handler;
    /**
     * Start point of the current gesture, overwritten on each press.
     */
    float downX, downY;
    /*移动X,Y轴的距离*/
    final float clickSlop;

    TouchClickListener(InfiniteViewPager owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
        // The click tolerance is 10 pixels per axis.
        clickSlop = 10;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	Logger.debug(InfiniteViewPager.TAG, "ACTION_DOWN");
                // ACTION_UP or ACTION_CANCEL clears paused again.
                owner.paused = true;
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                /*这个东东放在这里是想，滚动的时候父类ScrollView不拦截子容器的触摸事件*/
                if(RecommendActivity.scrollView != null){
                	RecommendActivity.scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if(NewsActivity.newsScroll != null){
                	NewsActivity.newsScroll.requestDisallowInterceptTouchEvent(true);
                }

                break;
            // A cancelled gesture never counts as a click.
            case MotionEvent.ACTION_CANCEL:
                owner.paused = false;
                break;
            case MotionEvent.ACTION_UP:

            	Logger.debug(InfiniteViewPager.TAG, "ACTION_UP");
                owner.paused = false;

                float upX = motionEvent.getX(), upY = motionEvent.getY();
                /*移动轴向不超过10个像素值时视为点击事件，发送200*/
                if (!((downX - upX > clickSlop) || (downX - upX < -clickSlop) || (downY - upY > clickSlop) || (downY - upY < -clickSlop))) {
                	Logger.debug(InfiniteViewPager.TAG, "ACTION_CLICK" + owner.getCurId());

                    handler.sendEmptyMessage(200);
                }
                break;
        }
        // Returning false leaves the event to the view's own handling, so swipes still reach the
        // pager.
        return false;
    }
}
