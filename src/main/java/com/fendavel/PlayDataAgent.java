/*
 * Static entry point for an analytics agent that hands ad, error, event, session and configuration
 * calls to one shared PlayDataAgentController. Several overloads check their arguments first and
 * only log a message when a check fails. The overloads that take an app key or channel set these
 * on the controller before forwarding the main call. Age, gender, user id and id source skip the
 * controller and are written directly to the agent user SharedPreferences.
 */
package com.fendavel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fendavel.common.Log;
import com.fendavel.common.PreferencesUtils;
import com.fendavel.object.Gender;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class PlayDataAgent {

    /**
     * Created when the class loads and used by every static method here, so all controller state
     * is shared across callers.
     */
    private static PlayDataAgentController controller = new PlayDataAgentController();

    /**
     * 把缓存及未发送的数据即时发出
     */
    public static void flush(Context context) {
        controller.flush(context);
    }

    static PlayDataAgentController getAgentController() {
        return controller;
    }

    static String getSDKVersion() {
        return "sdk_version_1.1";
    }

    /**
     * Each ad callback calls the same onAdMonitor and differs only in the short action code it
     * passes, so the codes must stay distinct.
     */
    public static void onAdClick(Context context, String platform) {
        controller.onAdMonitor(context, platform, "c");
    }

    public static void onAdRequestFailed(Context context, String platform) {
        controller.onAdMonitor(context, platform, "rf");
    }

    public static void onAdRequestSucceed(Context context, String platform) {
        controller.onAdMonitor(context, platform, "rs");
    }

    public static void onAdShow(Context context, String platform) {
        controller.onAdMonitor(context, platform, "s");
    }

    public static void onError(Context context) {
        controller.onError(context);
    }

    public static void onError(Context context, String appKey) {
        // setAppKey runs first, so the key is already on the controller when onError is called.
        setAppKey(appKey);
        controller.onError(context);
    }

    public static void onEvent(Context context, String event) {
        // These overloads pass -1L as the duration, a value the duration overloads never forward
        // because they reject anything <= 0; the count defaults to 1.
        controller.onEvent(context, event, null, -1L, 1);
    }

    public static void onEvent(Context context, String event, int value) {
        controller.onEvent(context, event, null, -1L, value);
    }

    public static void onEvent(Context context, String event, String label) {
        controller.onEvent(context, event, label, -1L, 1);
    }

    public static void onEvent(Context context, String event, String label, int value) {
        controller.onEvent(context, event, label, -1L, value);
    }

    public static void onEvent(Context context, String event, Map params) {
        // The Map form uses the controller's four-argument onEvent, which takes no count.
        controller.onEvent(context, event, params, -1L);
    }

    public static void onEventBegin(Context context, String event) {
        // TextUtils.isEmpty treats both null and "" as empty, so a null context, null event or ""
        // event is logged and dropped.
        if ((context != null) && (!TextUtils.isEmpty(event))) {
            controller.onEventBegin(context, event);
            return;
        }

        Log.info("PlayDataAgent", "invalid params in onEventBegin");
    }

    public static void onEventBegin(Context context, String event, String eventId) {
        if ((context != null) && (!TextUtils.isEmpty(event)) && (!TextUtils.isEmpty(eventId))) {
            controller.onEventBegin(context, event, eventId);
            return;
        }
        Log.info("PlayDataAgent", "invalid params in onEventBegin");
    }

    public static void onEventDuration(Context context, String event, long duration) {
        // Only positive durations pass: 0 or -5 is logged and dropped, while 1 is forwarded.
        if (duration <= 0L) {
            Log.info("PlayDataAgent", "duration is not valid in onEventDuration");
            return;
        }
        controller.onEvent(context, event, null, duration, 1);
    }

    public static void onEventDuration(Context context, String event, String eventId, long duration) {
        // eventId is checked before duration, so an empty id with duration 0 logs only the label
        // message; eventId is passed in the label position.
        if (TextUtils.isEmpty(eventId)) {
            Log.info("PlayDataAgent", "label is null or empty");
            return;
        } else if (duration <= 0L) {
            Log.info("PlayDataAgent", "duration is not valid in onEventDuration");
            return;
        }
        controller.onEvent(context, event, eventId, duration, 1);
    }

    public static void onEventDuration(Context context, String event, Map params, long duration) {
        if (duration <= 0L) {
            Log.info("PlayDataAgent", "duration is not valid in onEventDuration");
            return;
        }
        controller.onEvent(context, event, params, duration);
    }

    public static void onEventEnd(Context context, String event) {
        if ((context != null) && (!TextUtils.isEmpty(event))) {
            controller.onEventEnd(context, event);
            return;
        }
        Log.info("PlayDataAgent", "invalid params in onEventEnd");
    }

    public static void onEventEnd(Context context, String event, String eventId) {
        if ((context != null) && (!TextUtils.isEmpty(event)) && (!TextUtils.isEmpty(eventId))) {
            controller.onEventEnd(context, event, eventId);
            return;
        }
        Log.info("PlayDataAgent", "invalid params in onEventEnd");
    }

    /**
     * Unlike onKVEventEnd, this forwards its arguments without any validation.
     */
    public static void onKVEventBegin(Context context, String event, Map params, String eventId) {
        controller.onKVEventBegin(context, event, params, eventId);
    }

    public static void onKVEventEnd(Context context, String event, String eventId) {
        if ((context != null) && (!TextUtils.isEmpty(event)) && (!TextUtils.isEmpty(eventId))) {
            controller.onKVEventEnd(context, event, eventId);
            return;
        }
        Log.info("PlayDataAgent", "invalid params in onKVEventEnd");
    }

    public static void onPause(Context context) {
        controller.onPause(context);
    }

    public static void onResume(Context context) {
        controller.onResume(context);
    }

    public static void onResume(Context context, String appKey, String channel) {
        // Key and channel are stored before onResume runs, the same ordering as the appKey
        // overload of onError.
        setAppKey(appKey);
        setChannel(channel);
        controller.onResume(context);
    }

    public static void openActivityDurationTrack(boolean toBeOpen) {
        controller.setOpenActivitiesTrack(toBeOpen);
    }

    public static void reportError(Context context, String content) {
        controller.reportError(context, content);
    }

    public static void setAge(Context context, int age) {
        // Preferences are fetched before the range check, even when the age is then rejected.
        SharedPreferences preferences = PreferencesUtils.getAgentUserPreferences(context);
        // The range is inclusive: 0 and 150 are stored, while -1 and 151 are logged and ignored.
        // commit writes synchronously.
        if ((age >= 0) && (age <= 150)) {
            preferences.edit().putInt("age", age).commit();
            return;
        }
        Log.info("PlayDataAgent", "not a valid age!");
    }

    public static void setAppKey(String key) {
        controller.setAppKey(key);
    }

    public static void setAutoLocation(boolean autoLocation) {
        controller.setAutoLocation(autoLocation);
    }

    public static void setChannel(String channel) {
        controller.setChannel(channel);
    }

    public static void setDebugMode(boolean debugMode) {
        // Sets the static Log.LOG flag directly rather than going through the controller.
        Log.LOG = debugMode;
    }

    public static void setGender(Context context, Gender gender) {
        // 性别编码：0 男，1 女，2 未知
        int genderCode = 2;
        SharedPreferences preferences = PreferencesUtils.getAgentUserPreferences(context);
        switch (gender) {
            case MALE:
                genderCode = 0;
                break;
            case FEMALE:
                genderCode = 1;
                break;
            default:
                break;
        }
        preferences.edit().putInt("gender", genderCode).commit();
    }

    public static void setOpenGLContext(GL10 glc) {
        controller.setOpenGLContext(glc);
    }

    public static void setSessionContinueMillis(long interval) {
        controller.setSessionContinueMillis(interval);
    }

    public static void setUserID(Context context, String userID, String idSource) {
        SharedPreferences preferences = PreferencesUtils.getAgentUserPreferences(context);
        // An empty userID skips both writes, so id_source is only stored together with a valid
        // user id.
        if (TextUtils.isEmpty(userID)) {
            Log.info("PlayDataAgent", "userID is null or empty");
        } else {
            preferences.edit().putString("user_id", userID).commit();
            // user_id and id_source are committed separately, so a valid user id is saved even
            // when the source is empty.
            if (TextUtils.isEmpty(idSource))
                Log.info("PlayDataAgent", "user source is null or empty");
            else {
                preferences.edit().putString("id_source", idSource).commit();
            }
        }
    }
}
