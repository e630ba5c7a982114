/*
 * Reports each page selection on the infinite pager to a handler as message 101 plus the page's
 * index within the items list.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.view.ViewPager;

 class PageChangeListener implements ViewPager.OnPageChangeListener {
     final InfiniteViewPager owner;
     PageChangeListener(InfiniteViewPager viewpager, Handler handler) {
         owner=viewpager;
         this.handler = handler;
    }
        /**
         * May be null, in which case selections are only logged.
         */
        private final Handler handler;
        //滑动状态改变
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        //滑动中的状态
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
//新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
            Logger.info(InfiniteViewPager.TAG, "onPageSelected - " + (position % owner.items.size()));
            // The position is reduced modulo items.size(), so items must be non-empty. With 4
            // items, position 6 gives index 2 and message 103.
            if (handler!=null) handler.sendEmptyMessage(101 + (position % owner.items.size()));
        }
    }
