package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

public class ListScrollTouchListener implements View.OnTouchListener {
	public ListScrollTouchListener(WeixinListActivity activity) {
		super();
		this.activity = activity;
	}

	final WeixinListActivity activity;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Counts move events, so a tap without dragging never triggers a load.
			WeixinListActivity.setLoadedCount(activity, WeixinListActivity.getLoadedCount(activity) + 1);
			break;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (WeixinListActivity.getLoadedCount(activity) > 0) {
				WeixinListActivity.setLoadedCount(activity, 0);
				// 当前获取的高度
				int bottomHigh = ((ScrollView) view).getChildAt(0).getMeasuredHeight();

				// Loads only when the content bottom is in view, more pages exist, at least 20
				// items are loaded and mode is 1, the only paged list (category).
				if (bottomHigh <= ((view.getScrollY() + view.getHeight())) 
						&& WeixinListActivity.isHasMore(activity) && WeixinListActivity.getLoadedIndex(activity) >= 20
						&& WeixinListActivity.getMode(activity) == 1) { // 拖至底部
					WeixinListActivity.callLoadNewNet(activity);
				}

			}

		}
		// Returning false lets the ScrollView still scroll.
		return false;
	}
}
