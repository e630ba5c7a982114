/*
 * Feeds InfiniteViewPager's item views to a ViewPager with a page count of Integer.MAX_VALUE, so
 * paging practically never ends.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Endless adapter: position p shows items.get(p % items.size()). Positions share these views, so a
 * jump may need a view that a page still being left holds: it is moved, never dropped.
 */
class BannerPagerAdapter extends PagerAdapter {
    final InfiniteViewPager owner;

    BannerPagerAdapter(InfiniteViewPager owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // owner.items must not be empty, or the modulo throws ArithmeticException; with 3 items,
        // position 7 shows item 1.
        View view = (View) owner.items.get(position % owner.items.size());
        // A view can have only one parent, so it is detached first; adding it while still attached
        // would throw IllegalStateException.
        container.removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
