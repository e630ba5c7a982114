/*
 * Handles push-service broadcasts according to their action. Message broadcasts log their text,
 * and receive broadcasts log and toast the method, result code and content. Notification clicks
 * set MainActivity.pushClicked and, when MainActivity.context is set, switch to the "精品微信" tab.
 * Any exception, such as a null action or a missing content byte array, is caught and logged.
 */
package com.mivinex.lab.weixin_assistant.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.mivinex.lab.weixin_assistant.MainActivity;

import unnamed.Logger;

/**
 * 处理百度推送服务发出的广播。
 */
public class PushMessageReceiver extends BroadcastReceiver {
	public static final String	TAG	= PushMessageReceiver.class.getName();
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, ">>> Receive intent: \r\n" + intent);

		try {
			if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
				String message = intent.getExtras().getString("message_string");
				Log.i(TAG, "onMessage: " + message);
			} else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
				// 获取方法
				final String method = intent
						.getStringExtra("method");

				// 方法返回错误码
				final int errorCode = intent.getIntExtra(
						"error_msg", 0);

				final String content = new String(intent
						.getByteArrayExtra("content"));

				Log.d(TAG, "onMessage: method : " + method);
				Log.d(TAG, "onMessage: result : " + errorCode);
				Log.d(TAG, "onMessage: content : " + content);

				Toast.makeText(context,
						"method : " + method + "\n result: " + errorCode
								+ "\n content = " + content, Toast.LENGTH_SHORT)
						.show();

			} else if (intent.getAction().equals(
					"com.baidu.android.pushservice.action.notification.CLICK")) {
				// The flag is set even when MainActivity.context is null, so
				// RecommendActivity.checkPush can act on it later and clear it.
				MainActivity.pushClicked = true;
				if (MainActivity.context != null) {
					MainActivity.selectTab("精品微信");
					MainActivity.tabHost.setCurrentTabByTag("精品微信");
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "onReceive");
		}
	}
}
