/*
 * Jumps the news banner to a fixed tab position and marks that tab in the dot row; the code
 * assumes six banner items.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.news.NewsActivity;

//资讯底部的关联按钮被点击
public class NewsTabClickListener implements View.OnClickListener {

    final NewsActivity activity;
    private final int tabIndex;

    public NewsTabClickListener(NewsActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < 6; i++) {
            ((View) NewsActivity.inactiveDots.get(i)).setVisibility(View.VISIBLE);
        }
        ((View) NewsActivity.inactiveDots.get(tabIndex)).setVisibility(View.INVISIBLE);

        int curOrder = NewsActivity.getBanner(activity).getCurrentItem();
        // Moves forward to the next position that shows tabIndex. From 6003 (index 3) to tab 1, 1
        // - 3 = -2 becomes 4, giving 6007, and 6007 % 6 = 1.
        int addOrder = tabIndex - curOrder % 6;
        addOrder = addOrder >= 0 ? addOrder : 6 + addOrder;

        Logger.info(NewsActivity.getTag(), "curOrder:" + curOrder + " addOrder:" + addOrder);
        NewsActivity.getBanner(activity).setCurrentItem(curOrder + addOrder, false);
    }
}
