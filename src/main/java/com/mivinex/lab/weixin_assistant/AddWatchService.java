package com.mivinex.lab.weixin_assistant;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import unnamed.WatchThread;

public class AddWatchService extends Service {
	public static final String tag = AddWatchService.class.getName();

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onDestroy() {
		Log.i(tag, "onDestroy");
		super.onDestroy();
	}

	/**
	 * A missing intent (a sticky restart) or "id" extra gives -1 and starts nothing. Each start with a valid id launches a
	 * separate WatchThread.
	 */
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		int appId = intent == null ? -1 : intent.getIntExtra("id", -1);
		if (appId != -1)
			try {
				new WatchThread(this, appId).start();
			} catch (Exception e) {
				Log.i(tag, "thread:" + e.getMessage());
			}
	}
}
