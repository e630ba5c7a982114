/*
 * Reads device, app, locale, network and location details for the agent's reports. Each getter
 * queries one Android service, manifest entry or system file. Where it can't, it returns null, ""
 * or a fallback instead of throwing, and which one it returns differs per method.
 */
package com.fendavel.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fendavel.object.GpuInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

/**
 * 统计SDK获取设备、应用、网络信息的工具类
 */
public class CommonUtils {
	private static final String TAG = "CommonUtils";

	/**
	 * Reads the app's manifest meta-data; null if there is no bundle, no such entry, or the lookup
	 * throws.
	 */
	private static String getMetaData(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// 纯数字的值在meta-data中不是字符串，统一转成字符串
			Object value = metaData == null ? null : metaData.get(name);
			// A manifest value of 12345 arrives as an Integer and comes back as "12345".
			return value == null ? null : value.toString();
		} catch (Exception e) {
			Log.error(TAG, "Could not read meta-data " + name, e);
			return null;
		}
	}

	/**
	 * Flags 0 fetch only basic package fields; an unknown package throws, and callers catch it.
	 */
	private static PackageInfo getPackageInfo(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	private static Locale getLocale(Context context) {
		return context.getResources().getConfiguration().locale;
	}

	/**
	 * Null when the PLAYDATA_APPKEY entry is missing.
	 */
	public static String getAppKey(Context context) {
		return getMetaData(context, "PLAYDATA_APPKEY");
	}

	public static String getChannel(Context context) {
		return getMetaData(context, "PLAYDATA_CHANNEL");
	}

	/**
	 * IMEI，取不到时用ANDROID_ID
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephonyManager.getDeviceId();
		} catch (Exception e) {
			Log.info(TAG, "Could not read IMEI");
		}
		// ANDROID_ID is used when the IMEI is null or empty, or when reading it threw, for example
		// for lack of the telephony service or of permission.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	public static String createSessionId(String str) {
		// The session id is the 32-character hex MD5 of the given string, or "" if hashing fails.
		return MD5Utils.getMD5(str);
	}

	public static long getUnixTimestamp() {
		// Integer division truncates: 1999 ms gives 1 second.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 非空且只含字母、数字及 _ - . 时为合法
	 */
	public static boolean inputCheck(String input) {
		// One or more characters from the set: "v1.2_beta-3" passes, while "" and "a b" fail.
		return input != null && input.matches("[A-Za-z0-9_.\\-]+");
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Returns "" rather than null on failure, as getAppVersionCode does.
	 */
	public static String getAppVersionName(Context context) {
		try {
			return getPackageInfo(context).versionName;
		} catch (Exception e) {
			Log.error(TAG, "Could not read versionName", e);
			return "";
		}
	}

	public static String getAppVersionCode(Context context) {
		try {
			// A versionCode of 42 gives "42".
			return String.valueOf(getPackageInfo(context).versionCode);
		} catch (Exception e) {
			Log.error(TAG, "Could not read versionCode", e);
			return "";
		}
	}

	public static String getResolution(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width first, joined by "*": 720 by 1280 pixels gives "720*1280", following the current
		// orientation.
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	public static String getCountry(Context context) {
		return getLocale(context).getCountry();
	}

	public static String getLanguage(Context context) {
		return getLocale(context).getLanguage();
	}

	/**
	 * 与UTC相差的小时数
	 */
	public static int getTimeZone(Context context) {
		// The raw offset ignores daylight saving, and integer division truncates: UTC+5:30
		// (19800000 ms) gives 5, and UTC-3:30 gives -3.
		return TimeZone.getDefault().getRawOffset() / 3600000;
	}

	public static String getOperatorName(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Null when the device has no telephony service.
		return telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
	}

	/**
	 * {"Wi-Fi", ""} 或 {"2G/3G", 子类型名}，无网络时返回null
	 */
	public static String[] getNetworkInfo(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
		// No active network, or one that is not connected, gives null, and isNetworkAvailable
		// relies on that.
		if (info == null || !info.isConnected()) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return new String[] { "Wi-Fi", "" };
		}
		// Every non-Wi-Fi type is labelled "2G/3G", with a subtype name such as "LTE" as the
		// second element.
		return new String[] { "2G/3G", info.getSubtypeName() };
	}

	public static String getMacAddress(Context context) {
		try {
			// Asks the application context for the Wi-Fi service; any failure, a missing service
			// included, gives null.
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifiManager.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			Log.info(TAG, "Could not read mac address");
			return null;
		}
	}

	/**
	 * /proc/cpuinfo 中 Processor 一行的内容
	 */
	public static String getCpuInfo() {
		String result = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Takes the text after the first colon of the first matching line, compared in
					// lower case: "Processor : ARMv7 rev 1" gives "ARMv7 rev 1", while a line
					// "processor : 0" met first gives "0".
					if (line.toLowerCase(Locale.US).startsWith("processor") && line.contains(":")) {
						result = line.substring(line.indexOf(':') + 1).trim();
						break;
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			Log.info(TAG, "Could not read /proc/cpuinfo");
		}
		// "" when the file can't be read or has no matching line.
		return result;
	}

	public static GpuInfo getGpuInfo(GL10 gl) {
		GpuInfo info = new GpuInfo();
		info.vendor = gl.glGetString(GL10.GL_VENDOR);
		info.renderer = gl.glGetString(GL10.GL_RENDERER);
		return info;
	}

	/**
	 * 各定位方式中最近一次的位置，没有时返回null
	 */
	public static Location getLocation(Context context) {
		Location result = null;
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Only enabled providers are asked, and the last known fix with the latest time wins;
			// an exception stops the scan and returns the best fix found so far.
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (result == null || location.getTime() > result.getTime())) {
					result = location;
				}
			}
		} catch (Exception e) {
			Log.info(TAG, "Could not read location");
		}
		return result;
	}

	public static boolean isNetworkAvailable(Context context) {
		// True exactly when getNetworkInfo finds a connected active network.
		return getNetworkInfo(context) != null;
	}
}
