/*
 * Uses the logo drawable as the window background and posts a StartMainTask to the main thread two
 * seconds later. onKeyUp returns false for every key without calling super.
 */
package com.mivinex.lab.weixin_assistant;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import unnamed.StartMainTask;

public class LogoActivity extends MyActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.drawable.logo);
		new Handler().postDelayed(new StartMainTask(this), 2000L);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
