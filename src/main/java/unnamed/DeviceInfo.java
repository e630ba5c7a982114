/*
 * Collects display, telephony, SDK and package facts into static fields in one pass, and logs each
 * value. The fields keep their defaults, zero or null, until collectDeviceInfo runs with an
 * Activity. Any reader must run after that call. getStatusBarHeight can also be called on its own.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.Field;

public class DeviceInfo
{
    public static String imsi;

    public static String imei;

    public static int sdkVersion;

    public static int appVersionCode;

    public static String appVersionName;

    public static String packageName;

    public static int screenWidth;

    public static int screenHeight;

    /**
     * Height divided by width, for example 1920 / 1080 = 1.78.
     */
    public static double screenRatio;

    public static int densityDpi;

    public static double scaledDensity;

    //状态栏高度
    public static int statusBarHeight;

    private static String TAG = DeviceInfo.class.getName();

    public DeviceInfo() {
    }

    public static void collectDeviceInfo(Activity activity){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        densityDpi = displaymetrics.densityDpi;
        scaledDensity = displaymetrics.scaledDensity;
        // Both operands are cast to double, so the ratio is not cut down by integer division.
        screenRatio = (double)displaymetrics.heightPixels / (double)displaymetrics.widthPixels;

        Logger.info(TAG, "屏幕宽度：" + screenWidth);
        Logger.info(TAG, "屏幕高度：" + screenHeight);
        Logger.info(TAG, "屏幕密度：" + densityDpi);
        Logger.info(TAG, "缩放比例：" + scaledDensity);
        Logger.info(TAG, "屏幕高宽比：" + screenRatio);

        // The visible frame can still have a top of 0 if the window is not laid out yet.
        // getStatusBarHeight then falls back to a resource lookup.
        statusBarHeight = getStatusBarHeight(activity);
        Logger.info(TAG, "状态栏高度：" + statusBarHeight);


        TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        // These telephony reads need the phone-state permission. A null result becomes an empty
        // string, so later code never sees null here.
        imsi = telephonyManager.getSubscriberId();
        imei = telephonyManager.getDeviceId();
        if (imsi == null)
            imsi = "";
        if (imei == null)
            imei = "";
        Logger.info(TAG, "IMSI : " + imsi);
        Logger.info(TAG, "IMEI : " + imei);

        // Build.VERSION.SDK is a string, so it is parsed to an int.
        sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        Logger.info(TAG, "Android系统版本号：" + sdkVersion);

        PackageManager packageManager = activity.getPackageManager();
        packageName = activity.getPackageName();
        Logger.info(TAG, "程序的包名：" + packageName);
        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            appVersionCode = packageInfo.versionCode;
            appVersionName = packageInfo.versionName;
            Logger.info(TAG, "程序版本号：" + appVersionCode);
            Logger.info(TAG, "程序版本名：" + appVersionName);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            Logger.info(TAG, "NameNotFoundException:" + e.getMessage());
        }
    }

    /**
     * Takes the top of the window's visible frame as the status bar height.
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight=0;
        Rect rect = new Rect();
        View view = activity.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        statusBarHeight = rect.top;
        // A top of 0 means the frame gave no answer. The height is then read from the platform's
        // internal status_bar_height dimen: its resource id is read by reflection and turned into
        // pixels. Any of the caught exceptions leaves the height at 0.
        if(statusBarHeight==0){
            Class<?> dimenClass = null;
            Object dimens = null;
            Field field = null;
            int id = 0;
            try {
                dimenClass = Class.forName("com.android.internal.R$dimen");
                dimens = dimenClass.newInstance();
                field = dimenClass.getField("status_bar_height");
                id = Integer.parseInt(field.get(dimens).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(id);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
