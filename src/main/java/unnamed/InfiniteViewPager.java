package unnamed;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import java.util.List;

public class InfiniteViewPager extends ViewPager {
    static final String TAG = InfiniteViewPager.class.getName();
    List items;

    public boolean paused;

    public InfiniteViewPager(Context context, List items, Handler handler) {
        super(context);

        // Items must be set before the adapter and the starting position read them; the start
        // index items.size()*1000 is a multiple of the size, small enough that the item times the
        // page width in pixels stays within an int.
        this.items = items;
        setAdapter(new BannerPagerAdapter(this));

        //从很大的位置开始，以便向两边循环滑动
        setCurrentItem(this.items.size() * 1000);

        setOnPageChangeListener(new PageChangeListener(this, handler));
        setOnTouchListener(new TouchClickListener(this, handler));
    }

    public int getCount() {
        return items.size();
    }

    public int getCurId() {
        // For example, position 6003 with 6 items gives index 3. An empty list throws
        // ArithmeticException.
        return getCurrentItem() % items.size();
    }
}
