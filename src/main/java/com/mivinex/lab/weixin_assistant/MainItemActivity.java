/*
 * Requires two back presses within two seconds to finish. The first press, or any press after a
 * longer gap, shows a toast and records its time; other keys go to super.
 */
package com.mivinex.lab.weixin_assistant;

import android.view.KeyEvent;
import android.widget.Toast;

public class MainItemActivity extends MyActivity {
	private long lastBackPress = 0L;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastBackPress > 2000L) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPress = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
