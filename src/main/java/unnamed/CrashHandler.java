/*
 * Singleton uncaught-exception handler that logs a text crash report, writes it to a file in the
 * app's files directory and then chains to the handler it replaced. init stores the context and
 * installs the handler, so a crash report always has a context.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getName();
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // Without this check, a second init would save this handler as its own predecessor, and
        // uncaughtException would call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        // The same time string heads the report and names the file, crash-<yyyyMMdd-HHmmss>.log.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        // Version, SDK and screen values are read from DeviceInfo's static fields as they stand at
        // crash time.
        String report = "time: " + time
                + "\nversion: " + DeviceInfo.appVersionName + " (" + DeviceInfo.appVersionCode + ")"
                + "\ndevice: " + Build.MODEL + ", sdk " + DeviceInfo.sdkVersion
                + ", " + DeviceInfo.screenWidth + "x" + DeviceInfo.screenHeight
                + "\n" + stack;
        Logger.error(TAG, report);
        try {
            // A write failure is only logged, so the previous handler still runs.
            IoUtil.writeFile(new File(context.getFilesDir(), "crash-" + time + ".log"), report.getBytes());
        } catch (IOException e) {
            Logger.error(TAG, "write crash log: " + e.getMessage());
        }
        // Null when no handler was installed before init.
        if (defaultHandler != null)
            defaultHandler.uncaughtException(thread, ex);
    }
}
