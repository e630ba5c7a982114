/*
 * Static helpers for the app's screens: network type, keyboard hiding, toasts, bitmap scaling and
 * fetching, stream reading, full-width to half-width text, and starting the watch service or
 * WeChat. openWeixin depends on getPackageVersionCode to pick a launch path and on showLongToast
 * to report the clipboard copy. fetchBitmap reads the response body through readStream. The class
 * keeps no state apart from TAG, which is the log tag for every Logger call here.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mivinex.lab.weixin_assistant.AddWatchService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

public class AppUtils {

    public static final String TAG = AppUtils.class.getName();

    /**
     * 获得应用的平台
     */
    public static int getPlatformType(String type) {
        // Exact, case-sensitive matches: the Android label gives 1, the iOS label gives 2, and any
        // other text gives 0. A null type throws a NullPointerException.
        if (type.equals("安卓游戏")) {
            return 1;
        } else if (type.equals("ios游戏")) {
            return 2;
        } else {
            return 0;
        }
    }


    /**
     * 缩放Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double w, double h) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        // Only a bitmap smaller than the target on both axes is returned untouched. Otherwise each
        // axis is scaled on its own to exactly w by h, so the aspect ratio can change. For
        // example, 200x100 to 100x100 uses scales 0.5 and 1.0, and 50x300 to 100x100 uses 2.0 and
        // 0.33.
        if (width < w && height < h) {
            //图片直接显示
        } else {
            Matrix matrix = new Matrix();
            float scaleWidth = (float) w / width; //计算缩放比例
            float scaleHeight = (float) h / height; //计算缩放比例
            matrix.postScale(scaleWidth, scaleHeight); //取得想要缩放的matrix参数
            return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);//得到新的图片
        }
        return bitmap;
    }

    /**
     * 获得连接类型
     */
    public static String getNetworkType(Context context) {

        // Gives "GPRS" for any mobile connection and "WIFI" for Wi-Fi. It gives an empty string
        // when there is no active network or when the network is of another type, such as
        // Ethernet.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String connectType = "";
        if (networkInfo == null) {
            connectType = "";
        } else {
            int netType = networkInfo.getType();// GPRS ,WIFI
            if (netType == ConnectivityManager.TYPE_MOBILE) { // GPRS
                connectType = "GPRS";
            } else if (netType == ConnectivityManager.TYPE_WIFI) { // WIFI
                connectType = "WIFI";
            }
        }
        return connectType;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        try{
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // When no view has focus, getCurrentFocus returns null. The exception this causes is
            // caught and logged, so the method never throws.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            Logger.error(TAG,"closeInput : " + e.getMessage());
        }

    }

    /**
     * 启动监控服务
     */
    public static void startWatchService(Context context, int id) {
        // Explicit intent, so only AddWatchService receives it. The caller's id travels as the int
        // extra "id".
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.setClass(context, AddWatchService.class);
        context.startService(intent);
    }

    /**
     * 弹出Toast对话框（短时间）
     */
    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }


    /**
     * 启动微信，并复制公众号
     */
    public static void openWeixin(Context context, String code, String account) {
        // Does nothing for a null or empty code. The installed version code picks the launch path. A
        // package that is not installed gives -1 and falls to the last branch.
        if (code != null && !code.equals("")) {
            Intent intent = null;
            // Any installed package whose name ends with this string can match, and the first
            // match wins. The thresholds below compare against that version code.
            int versionCode = getPackageVersionCode(context, "com.tencent.mm");
            Logger.info(TAG, "versionCode = " + versionCode);
            // From 355 on, account is copied to the clipboard and only the launcher screen is
            // opened.
            if (versionCode >= 355) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(account);
                showLongToast(context, "微信号已复制到剪切板");

                intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (versionCode >= 350) {

                // launchFlags 0x4000000 is FLAG_ACTIVITY_CLEAR_TOP, and account becomes the intent
                // action. If parsing fails, intent stays null.
                String uri = "#Intent;action=" + account + ";" +
                        "launchFlags=0x4000000;" +
                        "component=com.tencent.mm/.ui.LauncherUI;" +
                        "B.LauncherUI_From_Biz_Shortcut=true;" +
                        "end";
                try {
                    intent = Intent.parseUri(uri, 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            } else {
                // Below 350, including -1, code is appended to a QR link.
                String url = "http://weixin.qq.com/r/" + code;
                Logger.info(TAG, "weixin:i " + url);
                Uri uri = Uri.parse(url);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI");
            }

            // ActivityNotFoundException, for example when the WeChat component is absent, offers a
            // download dialog. Confirming goes to DownloadWeixinListener, and cancelling does
            // nothing. Any other failure is only logged.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(context).setTitle("是否现在下载微信客户端？");
                dialogbuilder.setPositiveButton("确定", new DownloadWeixinListener(context)).setNegativeButton("取消", new CancelClickListener()).create().show();
            } catch (Exception ee) {
                Logger.error(TAG, "searchWeixin e : " + ee.getMessage());
            }
        }
    }

    /**
     * 获得二进制数据
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        // Copies up to 1024 bytes per read until end of stream. An empty stream gives an empty
        // array. Both streams are closed before returning, including the caller's stream.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }


    /**
     * Null or empty input gives an empty string, never null.
     */
    public static String toHalfWidth(String input) {
        if (input == null || input.equals("")) return "";
        char chars[] = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '　') {
                chars[i] = ' ';
            } else if (chars[i] > '\uFF00' && chars[i] < '\uFF5F') {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    /**
     * 弹出Toast对话框（长时间）
     */
    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 获得包的版本
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        int versionCode = -1;
        // Scans every installed package. The version stays -1 when no package name ends with
        // packageName.
        List packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (Iterator iterator = packages.iterator(); iterator.hasNext(); ) {
            PackageInfo packageInfo = (PackageInfo) iterator.next();
            if (packageInfo.packageName.endsWith(packageName)) {
                versionCode = packageInfo.versionCode;
                break;
            }
        }
        return versionCode;
    }

    /**
     * 从URL获取图片
     */
    public static Bitmap fetchBitmap(String url) throws IOException {
        Bitmap bitmap = null;
        URL picUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) picUrl.openConnection();//获得HttpURLConnection
        connection.setRequestMethod("GET");//请求方式为GET
        // Only the read timeout is set, to 6000 ms, so the connect phase keeps the default.
        connection.setReadTimeout(6 * 1000);//设置读超时时间为6s
        try {
            // Any status other than 200 returns null without reading the body. decodeByteArray
            // also returns null when the bytes are not a decodable image. The connection is
            // disconnected in every case.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {//取HTTP状态码为200：服务器成功返回网页
                InputStream inStream = connection.getInputStream();//获得二进制流
                byte[] data = readStream(inStream);
                inStream.close();
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } finally {
            connection.disconnect();
        }
        return bitmap;
    }
}
