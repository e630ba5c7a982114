/*
 * Initialises the CrashHandler singleton with the application context when the application object
 * is created, before any activity starts.
 */
package com.mivinex.lab.weixin_assistant;

import android.app.Application;

import unnamed.CrashHandler;

public class CrashApplication extends Application {
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(getApplicationContext());
	}
}
