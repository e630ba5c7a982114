/*
 * Small package helpers: check whether a package is installed, launch it, or download an APK
 * through ApkDownloadService.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mivinex.lab.weixin_assistant.ApkDownloadService;

public class DownloadHelper {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // An unknown package throws NameNotFoundException, which counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage returns null for a package that is missing or has no launch
        // activity, so the package must be installed and launchable.
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    public static void download(Context context, String url, String name) {
        Intent intent = new Intent(context, ApkDownloadService.class);
        // These keys must match the extras ApkDownloadService reads in onStart.
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        context.startService(intent);
    }
}
