/*
 * Records app usage sessions as JSON reports and sends them to a statistics endpoint from one
 * background thread. onResume and onPause post onStartSession and onEndSession to a HandlerThread.
 * These methods keep session state in shared preferences: the session id, start and end times,
 * accumulated duration, the page list, traffic counters and the last location. When a resume comes
 * more than sessionContinueMillis after the last recorded end, the previous session's end record
 * and a new start record go together into a SendMessageRunnable. sendMessage merges them with the
 * events buffered and cached by EventHandler, adds a header, and then either uploads the result or
 * writes its body to the cache file. Crash, ad-monitor and flush requests use the same thread and
 * the same send path.
 */
package com.fendavel;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.fendavel.common.CachedFileUtils;
import com.fendavel.common.CommonUtils;
import com.fendavel.common.Log;
import com.fendavel.common.MD5Utils;
import com.fendavel.common.NetworkUtils;
import com.fendavel.common.PreferencesUtils;
import com.fendavel.listener.PlayDataAgentCrashHandlerListener;
import com.fendavel.object.GpuInfo;
import com.fendavel.object.TrafficInfo;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用来控制统计的各个流程的主要控制类
 * handler处理页面流,appkey等的监听，eventHandler处理events
 */
public class PlayDataAgentController implements PlayDataAgentCrashHandlerListener  {

	/** 应用上传策略:启动时上传报告 */
	
	static final int BATCH_AT_LAUNCH = 1;
	/** 未定义 */
	static final int UNDEFINED = -1;

	/**
	 * Set by setDefaultReportPolicy and forced to BATCH_AT_LAUNCH when a resume finds no network;
	 * updateReportPolicyInfo replaces it with the online setting only while it is UNDEFINED.
	 */
	int reportPolicy = BATCH_AT_LAUNCH;

	/**
	 * Created lazily by onError, which registers this controller as its listener so that an app
	 * crash leads to onAppCrash.
	 */
	private PlayDataAgentCrashHandler crashHandler;
	/**
	 * When true, each pause appends a [class,seconds] entry to the stored page list, and the
	 * session end report carries that list under "ac".
	 */
	private boolean isOpenActivitiesTrack = true;
	/**
	 * Controls three things: the live location in start reports, the location saved at each pause,
	 * and the saved location copied into end reports.
	 */
	private boolean isAutoLocation = true;
	/**
	 * Gap in milliseconds between the last pause and the next resume above which a resume starts a
	 * new session; setSessionContinueMillis rejects values below 30000.
	 */
	private long sessionContinueMillis = 30000L;
	
	/**
	 * Class name of the context given to the last onStartSession; onEndSession ignores contexts of
	 * any other class and writes this name into page entries.
	 */
	private String currentClassName;
	/**
	 * Cached by getChannel, which fills it from CommonUtils when null and stores back the
	 * truncated value.
	 */
	private String channel;
	/**
	 * Explicit key from setAppKey; while null, getAppKey asks CommonUtils on every call.
	 */
	private String appKey;
	
	/**
	 * Bound to the HandlerThread's looper, so every posted runnable runs in order on that one
	 * thread.
	 */
	private Handler handler;
	private EventHandler eventHandler;
	
	/**
	 * Filled only by setOpenGLContext and reported only in full headers, never in ad-monitor
	 * headers.
	 */
	private GpuInfo gpuInfo;

	private static final String TAG = "PlayDataAgent";
	
	/**
	 * SendMessageRunnable holds this monitor during each send; it is a separate monitor from the
	 * one used by the controller's synchronized methods.
	 */
	Object lock = new Object();
	
	/**
	 * The thread is started before its looper is read; EventHandler receives the same handler, so
	 * event work is queued with the session work.
	 */
	PlayDataAgentController() {
		HandlerThread handlerThread = new HandlerThread("PlayDataAgent");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		eventHandler = new EventHandler(handler);
	}
	
	/**
	 * Restarts page timing from now and clears end_millis, so the next onEndSession measures this
	 * page; the session id and accumulated duration stay as they are.
	 */
	private String continueSession(SharedPreferences prefs) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("start_millis", System.currentTimeMillis());
		editor.putLong("end_millis", -1);
		editor.commit();
		return prefs.getString("session_id", null);
	}
	
	/**
	 * Joins the millisecond time, the app key and the MD5 of the device id, then passes the result
	 * to CommonUtils.createSessionId; two starts in the same millisecond on one device give the
	 * same input.
	 */
	private String createSessionId(Context context, String appkey, long timeInMillis){
		StringBuilder buffer = new StringBuilder();
		buffer.append(timeInMillis).append(appkey).append(MD5Utils.getMD5(CommonUtils.getDeviceId(context)));
		return CommonUtils.createSessionId(buffer.toString());
	}
	
	/**
	 * The stored list has the form "[A,12];[B,3]": each segment is parsed with new JSONArray,
	 * giving ac = [[A,12],[B,3]]. An empty list adds nothing, and a malformed segment throws,
	 * which makes reportLastEndSession return null.
	 */
	private void editActivitiesInfo(JSONObject endObj, SharedPreferences prefs) throws JSONException{
		if(isOpenActivitiesTrack){
			String activityInfo = prefs.getString("activites", ""); //$NON-NLS-1$
			if(!"".equals(activityInfo)){ //$NON-NLS-1$
				String[] activitiesArr = activityInfo.split(";"); //$NON-NLS-1$
				JSONArray activities = new JSONArray();
				for(int i = 0; i < activitiesArr.length; i++){
					activities.put(new JSONArray(activitiesArr[i]));
				}
				endObj.put("ac", activities); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Adds "dr" and "ur" only when getTrafficDelta finds growth in both directions since the
	 * stored baseline.
	 */
	private void editTrafficInfo(Context context, JSONObject endObj,
			SharedPreferences prefs) throws JSONException{
		TrafficInfo trafficInfo = getTrafficDelta(context, prefs);
		if(trafficInfo != null){
			endObj.put("dr", trafficInfo.downTraffic);
			endObj.put("ur", trafficInfo.upTraffic);
		}
	}
	
	private synchronized void flushEventBuffer(Context context){
		eventHandler.flushEventBuffer(context);
	}
	
	/**
	 * Does not cache the fallback value.
	 */
	private String getAppKey(Context context) {
		return appKey == null ? CommonUtils.getAppKey(context) : appKey;
	}
	
	/**
	 * The channel is checked on every call, and the thrown exception reaches getHeaderInfo, which
	 * then returns null so no report is built. A 25-character channel is cut to its first 20
	 * characters and kept that way.
	 */
	private String getChannel(Context ctx) throws Exception {
		if (channel == null) {
			channel = CommonUtils.getChannel(ctx);
		}
		if(!CommonUtils.inputCheck(channel)){
			throw new Exception("The value of channel is illegal.");
		}
		if(channel.length() > 20){
			channel = channel.substring(0, 20);
		}
		return channel;
	}
	
	/**
	 * Returns null when the app key is empty or when any value throws; both report builders treat
	 * null as "send nothing". When isAdMonitor is true, "ab" and the whole device, GPU, user and
	 * "rt" block are left out.
	 */
	private JSONObject getHeaderInfo(Context context, boolean isAdMonitor) {
		JSONObject result = null;
		JSONObject header = new JSONObject();
		String deviceId = CommonUtils.getDeviceId(context);
		String appkey = getAppKey(context);
		
		if(TextUtils.isEmpty(appkey)) {
			Log.error(TAG, "Appkey is null, empty or incorrent.");
		} else {
			try {
				header.put("pk", CommonUtils.getPackageName(context));
				header.put("d", deviceId);
				header.put("o", "Android");
				header.put("ak", appkey);
				header.put("av", CommonUtils.getAppVersionName(context));
				header.put("sv", PlayDataAgent.getSDKVersion());
				header.put("r", CommonUtils.getResolution(context));
				header.put("cn", CommonUtils.getCountry(context));
				header.put("ov", Build.VERSION.RELEASE);
				header.put("dm", Build.MODEL);
				header.put("t", CommonUtils.getTimeZone(context));
				header.put("st", "Android");
				header.put("ch", getChannel(context));
				header.put("l", CommonUtils.getLanguage(context));
				header.put("ca", CommonUtils.getOperatorName(context));
				
				// Element 0 always becomes "a"; element 1 is added as "ab" only for non-Wi-Fi
				// networks in full headers. A null array reports "Unknown".
				String[] networkInfo = CommonUtils.getNetworkInfo(context);
				if(networkInfo != null){
					if (networkInfo[0].equals("Wi-Fi")) {
						header.put("a", networkInfo[0]);
					} else {
						header.put("a", networkInfo[0]);
						if(!isAdMonitor){
							header.put("ab", networkInfo[1]);
						}
					}
				} else {
					header.put("a", "Unknown");
				}
				/**
				 * header info not reported for ad monitor
				 */
				if(!isAdMonitor){
					String mac = CommonUtils.getMacAddress(context);
					if (!TextUtils.isEmpty(mac)) {
						header.put("m", mac);
					}
					header.put("vo", CommonUtils.getAppVersionCode(context));
					header.put("c", CommonUtils.getCpuInfo());
					if(gpuInfo != null) {
						if(!TextUtils.isEmpty(gpuInfo.vendor)) {
							header.put("gv", gpuInfo.vendor);
						}
						if(!TextUtils.isEmpty(gpuInfo.renderer)) {
							header.put("gr", gpuInfo.renderer);
						}
					}
					SharedPreferences userPrefs = PreferencesUtils.getAgentUserPreferences(context);
					// -1 is the default that marks gender and age as unset, so only stored values
					// are reported.
					if(userPrefs.getInt("gender", -1) != -1){
						header.put("s", userPrefs.getInt("gender", -1));
					}
					if(userPrefs.getInt("age", -1) != -1){
						header.put("e", userPrefs.getInt("age", -1));
					}
					String userId = userPrefs.getString("user_id", "");
					if(!"".equals(userId)){
						header.put("i", userPrefs.getString("user_id", "") );
					}
					if(!"".equals(userPrefs.getString("id_source", "") )){
						header.put("u", URLEncoder.encode(userPrefs.getString("id_source", "")));
					}
					SharedPreferences statePrefs = PreferencesUtils.getAgentStatePreferences(context);
					// Zero means no stored value, and "rt" is then omitted.
					long reportDeltaTime = statePrefs.getLong("rt", 0);
					if(reportDeltaTime != 0){
						header.put("rt", reportDeltaTime);
					}
				}
				result = header;
			} catch (Exception e) {
				Log.error(TAG, "Exception occurred in getHeaderInfo", e);
			}
		}
		return result;
	}
	
	/**
	 * 获取上网流量
	 * 读取保存的流量信息，与当前流量数值计算差，并将当前流量保存到xml中。
	 * 若差大于0则返回流量差，否则返回null
	 */
	private TrafficInfo getTrafficDelta(Context context,
			SharedPreferences prefs) {
		// Example: stored up 1000 and down 5000, now up 1500 and down 9000, gives ur 500 and dr
		// 4000.
		TrafficInfo trafficInfo = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				int uid = context.getApplicationInfo().uid;
				if (uid != -1) {
					long trafficsDown = TrafficStats.getUidRxBytes(uid);
					long trafficsUp = TrafficStats.getUidTxBytes(uid);
					// Non-positive counters store nothing and return null.
					if (trafficsDown > 0 && trafficsUp > 0) {
						long oldTrafficsUp = prefs.getLong("traffics_up", -1);
						long oldTrafficsDown = prefs.getLong("traffics_down", -1);
						SharedPreferences.Editor editor = prefs.edit();
						// The new baseline is saved before the comparison, so the first call only
						// records it. A counter that went down saves the new baseline and yields
						// null.
						editor.putLong("traffics_up", trafficsUp).putLong("traffics_down", trafficsDown).commit();
						if (oldTrafficsUp > 0 && oldTrafficsDown > 0) {
							long downSpan = trafficsDown - oldTrafficsDown;
							long upSpan = trafficsUp - oldTrafficsUp;
							if (downSpan > 0 && upSpan > 0) {
								trafficInfo = new TrafficInfo();
								trafficInfo.downTraffic = downSpan;
								trafficInfo.upTraffic = upSpan;
							}
						}
					}
				}
			} else
				Log.info(TAG, "sdk less than 2.2 not support TrafficStats.");
		} catch (Exception e) {
			Log.error(TAG, "Exception Ocurred in getTrafficDelta", e);
		}
		return trafficInfo;
	}
	
	/**
	 * 用保存的最终时间和现在时间计算，是否超过sessionContinueMillis，若大于则表示是新会话，否则是当前会话延续
	 */
	private boolean isNewSession(SharedPreferences prefs){
		// A missing or -1 end_millis, for example while a page is still open, makes span about the
		// current epoch time, so the resume counts as new. Example: paused at 100000 and resumed
		// at 125000 gives a span of 25000, which is at most 30000, so the session continues.
		long lastEndMillis = prefs.getLong("end_millis", -1);
		long span = System.currentTimeMillis() - lastEndMillis;
		if(span > sessionContinueMillis) return true;
		return false;
	}
	
	/**
	 * Runs on the handler thread. start_millis is reset to -1 so a second pause without a resume
	 * logs an error instead of counting time twice. Location saving and the event flush still
	 * happen in that error case.
	 */
	final synchronized void onEndSession(Context context) {
		if (context == null) {
			Log.error(TAG, "unexpected null context in onPause.");
			return;
		}
		String appkey = getAppKey(context);
		if(TextUtils.isEmpty(appkey)) {
			Log.error(TAG, "Appkey is null, empty or incorrent.");
			return;
		}
		if (!context.getClass().getName().equals(currentClassName)) {
			Log.error(TAG, "onPause() called without or before onResume().");
			return;
		}
		SharedPreferences prefs = PreferencesUtils.getAgentStatePreferences(context);
		long lastResumed = prefs.getLong("start_millis", -1);
		if (lastResumed == -1) {
			Log.error(TAG, "onPause() called before onResume");
		} else {
			long curTime = System.currentTimeMillis();
			// Example: resumed at 10000 and paused at 22500 gives a page time of 12500 ms; this is
			// added to duration and logged as [class,12], since seconds are truncated.
			long pageDuration = curTime - lastResumed;
			long sessionDuration = prefs.getLong("duration", 0);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("start_millis", -1);
			editor.putLong("end_millis", curTime);
			editor.putLong("duration", sessionDuration + pageDuration);
			if(isOpenActivitiesTrack){
				String activities = prefs.getString("activites", "");
					if (!"".equals(activities)){
						activities += ";"; //$NON-NLS-1$
					}
					activities += "[" + currentClassName + "," + pageDuration / 1000 + "]";  //$NON-NLS-1$ //$NON-NLS-2$
					editor.putString("activites", activities); //$NON-NLS-1$
			}
			editor.commit();
		}
		// save location weve got and flush events
		updateLocationInfo(context, prefs);
		flushEventBuffer(context);
	}
	
	final synchronized void onStartSession(Context context) {
		if (context == null) {
			Log.error(TAG, "unexpected null context in onResume.");
			return;
		}
		String appkey = getAppKey(context);
		if(TextUtils.isEmpty(appkey)) {
			Log.error(TAG, "Appkey is null, empty or incorrent.");
			return;
		}
		// Must be recorded before any return on the session path, because onEndSession compares
		// against it.
		currentClassName = context.getClass().getName();
		//检查网络可用性，如果当前网络不可用则将策略设为启动时上传
		if(!CommonUtils.isNetworkAvailable(context)){
			setDefaultReportPolicy(BATCH_AT_LAUNCH);
		}
		SharedPreferences prefs = PreferencesUtils.getAgentStatePreferences(context);
		JSONObject endObj = null;
		if(isNewSession(prefs)){
			// update report policy from online setting info if undefined
			updateReportPolicyInfo(context);  
			// last setssion should be closed
			endObj = reportLastEndSession(context, prefs);
			String sessionId = startNewSession(context, appkey, prefs);
			
			JSONObject startObj = reportNewSession(context, sessionId);
			JSONObject[] objs = {endObj, startObj}; 
			handler.post(new SendMessageRunnable(this, context, objs));
			Log.info(TAG, "Start new session: " + sessionId);
		} else {
			String sessionId = continueSession(prefs);
			Log.info(TAG, "Continue current session: " + sessionId);
		}
	}
	
	/**
	 * 生成一个flush消息，发送已缓存的数据
	 */
	private synchronized void reportCacheLog(Context context){
		// The "f" message carries no data of its own; editReportMessage uses it to send only
		// buffered and cached events, or returns null if there are none.
		JSONObject flushMessage = new JSONObject();
		try {
			flushMessage.put("event_type", "f");
			handler.post(new SendMessageRunnable(this, context, new JSONObject[] {flushMessage}));
		} catch (JSONException e) {
			Log.info(TAG, "Exception occurred in reportCacheLog");
		}
	}

	/**
	 * 从文件中获取当前版本的crashlog并发送
	 */
	final synchronized void reportCrashLog(Context context){
		// Only crashes whose "v" equals the current version code are sent, with "v" removed and
		// tagged "r". A crash without "v" throws, and then nothing is sent.
		JSONArray crashLog = ErrorLogHandler.getCrashLog(context);
		if(crashLog != null && crashLog.length() != 0) {
			try {
				String versionCode = CommonUtils.getAppVersionCode(context);
				List<JSONObject> crashList = new ArrayList<JSONObject>(crashLog.length());
				for (int i = 0; i < crashLog.length(); i++) {
					JSONObject crash = (JSONObject) crashLog.get(i);
					String version = crash.getString("v");
					if(version != null && version.equals(versionCode)) {
						crash.remove("v");
						crash.put("event_type", "r");
						crashList.add(crash);
					}
				}
				JSONObject[] objs = crashList.toArray(new JSONObject[crashList.size()]);
				handler.post(new SendMessageRunnable(this, context, objs));
			} catch (Exception e) {
				Log.error(TAG, "Exception occurred in reportCrashLog。", e);
			}
		}
	}

	/**
	 * 上报结束会话，并添加location信息
	 */
	private JSONObject reportLastEndSession(Context context, SharedPreferences prefs) {
		// Reads the previous session's state: "d" is its duration in whole seconds. A location is
		// included only if a pause saved one during that session, since startNewSession removes
		// the marker.
		JSONObject endObj = null;
		String lastSessionId = prefs.getString("session_id", null);
		if(lastSessionId == null){
			//first start app, so no session id
			Log.info(TAG, "first start app, so no sessionId.");
			return null;
		}
		long lastDuration = prefs.getLong("duration", 0);
		endObj = new JSONObject();
		try {
			endObj.put("s", lastSessionId);
			endObj.put("t", CommonUtils.getUnixTimestamp());
			endObj.put("d", lastDuration / 1000);
			endObj.put("event_type", "t");
			editActivitiesInfo(endObj, prefs);
			editTrafficInfo(context, endObj, prefs);
			if(isAutoLocation && prefs.contains("last_terminate_location_time")){
				endObj.put("l",  prefs.getFloat("lat", 0));
				endObj.put("n",  prefs.getFloat("lng", 0));
				endObj.put("a",  prefs.getFloat("alt", 0));
				endObj.put("g", prefs.getLong("gps_time", 0));
			}
		} catch (Exception e) {
			endObj = null;
			Log.error(TAG, "Exception Ocurred in reportLastEndSession", e);
		}
		return endObj;
	}
	
	/**
	 * 上报开始会话，并添加location信息
	 */
	private JSONObject reportNewSession(Context context, String sessionId){
		// Uses the device's current location rather than the stored one. Returns null on a JSON
		// error.
		JSONObject startObj = new JSONObject();
		try {
			startObj.put("s", sessionId);
			startObj.put("t", CommonUtils.getUnixTimestamp());
			startObj.put("event_type", "l");
			if(isAutoLocation) {
				Location location = CommonUtils.getLocation(context);
				if(location != null){
					startObj.put("n", location.getLongitude());
					startObj.put("l", location.getLatitude());
					startObj.put("a", location.getAltitude());
					startObj.put("g", location.getTime());
				}
			}
		} catch (JSONException e) {
			startObj = null;
			Log.error(TAG, "json error in reportNewSession", e);
		}
		return startObj;
	}
	
	/**
	 * Resets every per-session key in one commit; end_millis -1 marks the first page as open.
	 */
	private String startNewSession(Context context, String appkey, SharedPreferences prefs) {
		long curTimeMillis = System.currentTimeMillis();
		String sessionId = createSessionId(context, appkey, curTimeMillis);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("session_id", sessionId);
		editor.putLong("start_millis", curTimeMillis);
		editor.putLong("end_millis", -1);
		editor.putLong("duration", 0);
		editor.putString("activites", "");
		editor.remove("last_terminate_location_time");
		editor.commit();
		return sessionId;
	}
	
	/**
	 * Coordinates are stored as floats, which lose precision. The marker key lets
	 * reportLastEndSession know that a location exists for this session.
	 */
	private void updateLocationInfo(Context context, SharedPreferences prefs){
		if(isAutoLocation) {
			Location location = CommonUtils.getLocation(context);
			if(location != null){
				SharedPreferences.Editor editor = prefs.edit();
				editor.putFloat("lng", (float)location.getLongitude());
				editor.putFloat("lat", (float)location.getLatitude());
				editor.putFloat("alt", (float)location.getAltitude());
				editor.putLong("gps_time", location.getTime());
				editor.putLong("last_terminate_location_time", System.currentTimeMillis());
				editor.commit();
			}
		}
	}

	/**
	 * 检查网络是否有用
	 */
	boolean canReport(Context context){
		boolean result = true;
		if(!CommonUtils.isNetworkAvailable(context)){
			Log.info(TAG, "Network is unavailable");
			result = false;
		}
		return result;
	}
	
	/**
	 * 生成上传体中body部分，以事件类型为key的json数组
	 * 从文件获取到已缓存的事件将其放入体中
	 */
	JSONObject editReportMessage(Context context, JSONObject[] datas){
		// Groups records into arrays keyed by their removed event_type, adding to the cached body;
		// the passed objects are modified. Example: [end "t", start "l"] with an empty cache gives
		// {"t":[end],"l":[start]}. A JSONException deletes the cache file, and a null header
		// returns null.
		JSONObject result = null;
		try {
			// get buffered and cached events
			JSONObject body = eventHandler.getEventBufferAndCache(context);
			for (JSONObject json : datas) {
				if(json != null){
					String type = (String)json.remove("event_type");
					if("f".equals(type)){
						// flush cache message
						if(body == null || body.length() == 0){
							Log.info(TAG, "No cache message to flush.");
							return null;
						}
					}else {
						if(body == null){
							body = new JSONObject();
						}
						if(body.isNull(type)){
							JSONArray array = new JSONArray();
							array.put(json);
							body.put(type, array);
						} else {
							body.getJSONArray(type).put(json);
						}
					}
				}
			}
			
			JSONObject head = getHeaderInfo(context, false);
			if(head == null) return null;
			
			result = new JSONObject();
			result.put("h", head);
			result.put("b", body);
			
		} catch (JSONException e) {
			Log.error(TAG, "json error in editReportMessage.", e);
			CachedFileUtils.deleteCacheFile(context);
		} catch(Exception e){
			Log.error(TAG, "Exception occurred in editReportMessage.", e);
		}
		return result;
	}
	
	/**
	 * Builds the body {type:{ad_monitor_type:platform}}, for example {"a":{"click":"x"}}.
	 * event_type is removed from adMonitorInfo itself before it might be buffered.
	 */
	JSONObject editReportMessageForAdMonitor(Context context, JSONObject adMonitorInfo) {
		JSONObject result = null;
		try {
			JSONObject body = new JSONObject();
			if(adMonitorInfo != null){
				String type = (String)adMonitorInfo.remove("event_type");
				JSONObject json = new JSONObject();
				json.put(adMonitorInfo.getString("ad_monitor_type"), adMonitorInfo.getString("platform"));
				body.put(type, json);
			}
			JSONObject head = getHeaderInfo(context, true);
			if(head == null) return null;
			
			result = new JSONObject();
			result.put("h", head);
			result.put("b", body);
			
		} catch (Exception e) {
			Log.error(TAG, "Exception occurred in editReportMessageForAdMonitor.", e);
			result = null;
		}
		return result;
	}
	
	/**
	 * Performs the same context and app key checks as the session methods, then queues a
	 * flush-only send.
	 */
	void flush(Context context) {
		try {
			if (context == null) {
				Log.error(TAG, "unexpected null context in flush.");
				return;
			}
			String appkey = getAppKey(context);
			if(TextUtils.isEmpty(appkey)) {
				Log.error(TAG, "Appkey is null, empty or incorrent.");
				return;
			}
			reportCacheLog(context);
		} catch (Exception e) {
			Log.error(TAG, "Exception occurred in flush.", e);
		}
	}
	
	/**
	 * -1 means no online setting, which gives BATCH_AT_LAUNCH.
	 */
	int getReportPolicy(Context context) {
		SharedPreferences settingPrefs = PreferencesUtils.getAgentOnlineSettingPreferences(context);
		if(settingPrefs.getInt("playdata_net_report_policy", -1) != -1){
			return settingPrefs.getInt("playdata_net_report_policy", BATCH_AT_LAUNCH);
		}else{
			return BATCH_AT_LAUNCH;
		}
	}
	
	/**
	 * platform must be non-empty and pass inputCheck, and is cut to 20 characters; failures are
	 * only logged. The send runs later on the handler thread.
	 */
	synchronized void onAdMonitor(final Context context, String platform, String type){
		try {
			if (TextUtils.isEmpty(platform)) {
				throw new Exception("The value of ad platform is empty.");
			}
			
			if(!CommonUtils.inputCheck(platform)){
				throw new Exception("The value of ad platform is illegal.");
			}	
			if(platform.length() > 20){
				platform = platform.substring(0, 20);
			}
			
			final JSONObject adMonitorInfo = new JSONObject();
			adMonitorInfo.put("event_type", "a");
			adMonitorInfo.put("ad_monitor_type", type);
			adMonitorInfo.put("platform", platform);
			handler.post(
					new Runnable() {
						@Override
						public void run() {
							sendAdMonitor(context, adMonitorInfo);
						}
					}
			);
			
		} catch (Exception e) {
			Log.error(TAG, "Exception occurred in onAdMonitor。", e);
		}
	}

	/**
	 * Closes the current page's timing through onEndSession on the handler thread, queued after
	 * any pending work.
	 */
	@Override
	public void onAppCrash(final Context context) {
		handler.post(
				new Runnable() {			
					@Override
					public void run() {
						try {
							onEndSession(context);
						} catch (Exception e) {
							Log.error(TAG, "Exception occurred in onAppCrash.", e);
						}
					}
				}
		);
	}

	/**
	 * Installs the crash handler once, registers this controller each time, then queues an upload
	 * of the stored crash logs for this version.
	 */
	void onError(final Context context) {
		try {
			if (context == null) {
				Log.error(TAG, "unexpected null context in onError.");
				return;
			}
			String appkey = getAppKey(context);
			if(TextUtils.isEmpty(appkey)) {
				Log.error(TAG, "Appkey is null, empty or incorrent.");
				return;
			}
			if (crashHandler == null) {
				crashHandler = new PlayDataAgentCrashHandler(context);
			}
			crashHandler.setCrashHandlerListener(this);
			handler.post(
					new Runnable() {			
						@Override
						public void run() {
							reportCrashLog(context);
						}
					}
			);
		} catch (Exception e) {
			Log.error(TAG, "Exception occurred in onError.", e);
		}
	}
	
	/**
	 * The event calls below pass straight to EventHandler, without the context or app key checks
	 * used by the session methods.
	 */
	void onEvent(Context ctx, String event, String label, long duration, int value) {
		eventHandler.onEvent(ctx, event, label, duration, value);
	}
	
	void onEvent(Context ctx, String event, Map<String, String> params, long duration) {
		eventHandler.onEvent(ctx, event, params, duration);
	}
	
	void onEventBegin(Context ctx, String event) {
		eventHandler.onEventBegin(ctx, event);
	}
	
	void onEventBegin(Context ctx, String event, String eventId) {
		eventHandler.onEventBegin(ctx, event, eventId);
	}
	
	void onEventEnd(Context ctx, String event) {
		eventHandler.onEventEnd(ctx, event);
	}
	
	void onEventEnd(Context ctx, String event, String eventId) {
		eventHandler.onEventEnd(ctx, event, eventId);
	}
	
	void onKVEventBegin(Context ctx, String event, Map<String, String> params, String eventId) {
		eventHandler.onKVEventBegin(ctx, event, params, eventId);
	}
	
	void onKVEventEnd(Context ctx, String event, String eventId) {
		eventHandler.onKVEventEnd(ctx, event, eventId);
	}
	
	/**
	 * onPause and onResume post to the same looper, so their order is kept even when the calls
	 * come close together.
	 */
	void onPause(final Context context) {		
		handler.post(
				new Runnable() {			
					@Override
					public void run() {
						onEndSession(context);
					}
				}
		);
	}
	
	void onResume(final Context context) {	
		handler.post(
				new Runnable() {			
					@Override
					public void run() {
						onStartSession(context);
				}
			}
		);
	}
	
	/**
	 * 用户自行上报crash等错误信息
	 */
	void reportError(Context context, String error) {	
		// An empty error or one longer than 10000 characters is silently dropped; the context is
		// checked only after that.
		if(!TextUtils.isEmpty(error) && (error.length() <= 10000)) {
			if (context == null) {
				Log.error(TAG, "unexpected null context in reportError");
				return;
			}
			ErrorLogHandler.saveCrashInfo(context, error);
		}
	}
	
	/**
	 * 发送广告监测数据，发送失败时存入eventbuffer
	 */
	protected void sendAdMonitor(Context context, JSONObject adMonitorInfo) {
		// 200 and 400 both end the attempt; no network or any other status adds the event to
		// EventHandler's buffer, so a later regular report includes it.
		try {
			JSONObject jsonObj = editReportMessageForAdMonitor(context, adMonitorInfo);
			if(jsonObj != null && !jsonObj.isNull("b")) {
				if (canReport(context)) {
					int statusCode = NetworkUtils.sendMessage(context, jsonObj, System.getProperty("stats.url", "https://gw.statsagent.example"));  //$NON-NLS-1$
					if(statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_BAD_REQUEST){
						if(statusCode == HttpURLConnection.HTTP_OK){
							Log.info(TAG, "send ad monitor log succeed.");
						}else{
							Log.info(TAG, "send applog refused by server.");
						}
						return;
					}
					Log.info(TAG, "send applog failed.");
				}
				// 需要存储的直接存入eventbuffer，
				eventHandler.addAdMonitorEvent(adMonitorInfo);
			}
		} catch (Exception e) {
			Log.error(TAG, "Exception occurred in sendAdMonitor.", e);
		}
	}

	/**
	 * 发送log
	 */
	protected void sendMessage(Context context, JSONObject[] datas) {
		// 200 and 400 delete the cache file, because the body already included its contents.
		// Otherwise the whole body is saved, and getEventBufferAndCache returns it for the next
		// report.
		try {
			JSONObject jsonObj = editReportMessage(context, datas);
			if(jsonObj != null && !jsonObj.isNull("b")) {
				if (canReport(context)) {
					int statusCode = NetworkUtils.sendMessage(context, jsonObj, System.getProperty("stats.url", "https://gw.statsagent.example"));  //$NON-NLS-1$
					if(statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_BAD_REQUEST){
						CachedFileUtils.deleteCacheFile(context);
						if(statusCode == HttpURLConnection.HTTP_OK){
							Log.info(TAG, "send applog succeed.");
						}else{
							Log.info(TAG, "send applog refused by server.");
						}
						return;
					}
					Log.info(TAG, "send applog failed.");
				}
				// 需要存储的直接存入缓存文件
				CachedFileUtils.saveMessageToCacheFile(context, jsonObj.optJSONObject("b"));
			}
		} catch (Exception e) {
			Log.error(TAG, "Exception occurred in sendMessage.", e);
		}
	}
	
	void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	
	void setAutoLocation(boolean isAutoLocation) {
		this.isAutoLocation = isAutoLocation;
	}
	
	/**
	 * Not checked here; getChannel validates and truncates the value when the header is built.
	 */
	void setChannel(String channel) {
		this.channel = channel;
	}
	
	void setDefaultReportPolicy(int reportPolicy) {
		this.reportPolicy = reportPolicy;
	}

	void setOpenActivitiesTrack(boolean isOpenActivitiesTrack) {
		this.isOpenActivitiesTrack = isOpenActivitiesTrack;
	}
	
	/**
	 * A null gl is ignored, and the previous GPU info is kept.
	 */
	void setOpenGLContext(GL10 gl) {
		if(gl != null) {
			gpuInfo = CommonUtils.getGpuInfo(gl);
		}
	}
	
	void setSessionContinueMillis(long sessionContinueMillis) {
		if(sessionContinueMillis < 30000) {
			Log.info(TAG, "sessionContinueMillis must >= 30000");
			return;
		}
		this.sessionContinueMillis = sessionContinueMillis;
	}
	
	/**
	 * Called when a new session starts, so an UNDEFINED policy is replaced by the online setting
	 * at that point.
	 */
	void updateReportPolicyInfo(Context context) {
		if(reportPolicy == UNDEFINED) {
			reportPolicy = getReportPolicy(context);
		}
	}
	
	/**
	 * Keeps the application context instead of the passed one, so a queued send does not keep the
	 * caller's Activity reachable.
	 */
	static class SendMessageRunnable implements Runnable {
		private Context context;
		private JSONObject[] datas;
		
		final PlayDataAgentController controller;
		
		SendMessageRunnable(PlayDataAgentController controller, Context context, JSONObject[] datas) {
			this.controller = controller;
			this.context = context.getApplicationContext();
			this.datas = datas;
		}
		
		@Override
		public void run() {
			// Holding controller.lock keeps runnables that run on other threads from overlapping
			// sends and cache-file writes.
			synchronized(controller.lock) {
				controller.sendMessage(context, datas);
			}
		}
	}
}
