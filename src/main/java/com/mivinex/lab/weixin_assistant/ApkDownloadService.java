/*
 * Downloads a file to external storage on a background thread and then hands it to the package
 * installer. DownloadHelper.download starts it with "url" and "name" extras. Each start spawns its
 * own thread, so several downloads can run at once.
 */
package com.mivinex.lab.weixin_assistant;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadService extends Service {
	public static final String tag = ApkDownloadService.class.getName();

	public IBinder onBind(Intent intent) {
		// Binding isn't supported; the service works only through startService.
		return null;
	}

	/**
	 * A start without a "url" extra does nothing. With one, the file is downloaded under the
	 * "name" extra into the download folder and handed to the package installer.
	 */
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		final String url = intent.getStringExtra("url");
		final String name = intent.getStringExtra("name");
		// onStart runs on the main thread, where Android forbids network I/O, so the download gets
		// a thread of its own.
		if (url != null)
			new Thread() {
				public void run() {
					download(url, name);
				}
			}.start();
	}

	private void download(String url, String name) {
		HttpURLConnection conn = null;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "weixin_assistant/download");
			// Creates the folder if needed; if it can't be made, opening the output file throws
			// and the download ends in the catch below.
			dir.mkdirs();
			File file = new File(dir, name);
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			// An existing file with this name is overwritten.
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int cnt;
				while ((cnt = in.read(buffer)) != -1)
					out.write(buffer, 0, cnt);
			} finally {
				// Both streams close before the installer starts, so it sees the complete file.
				in.close();
				out.close();
			}
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// A Service is not an Activity, so starting an activity from it needs a new task.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		} catch (Exception e) {
			// Any failure, whether network, storage or no installer, is only logged at info level,
			// and the caller is never told.
			Log.i(tag, "download:" + e.getMessage());
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
