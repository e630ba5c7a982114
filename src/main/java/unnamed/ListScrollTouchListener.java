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
			WeixinListActivity.setMoveCount(activity, WeixinListActivity.getMoveCount(activity) + 1);
			break;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (WeixinListActivity.getMoveCount(activity) > 0) {
				WeixinListActivity.setMoveCount(activity, 0);
				// 当前获取的高度
				int contentHeight = ((ScrollView) view).getChildAt(0).getMeasuredHeight();

				// Loads only when the content bottom is in view, more pages exist, at least 20
				// items are loaded and mode is 1, the only paged list (category).
				if (contentHeight <= ((view.getScrollY() + view.getHeight())) 
						&& WeixinListActivity.isHasMore(activity) && WeixinListActivity.getLoadedIndex(activity) >= 20
						&& WeixinListActivity.getMode(activity) == 1) { // 拖至底部
					WeixinListActivity.callLoadNextPage(activity);
				}

			}

		}
		// Returning false lets the ScrollView still scroll.
		return false;
	}
}
