/*
 * Thin wrappers over android.util.Log that replace a null message with the text "null" before
 * logging.
 */
package unnamed;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String msg) {
        if(msg == null)
            msg="null";
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
        if(msg == null)
            msg="null";
        Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
        if(msg == null)
            msg="null";
		Log.e(tag, msg);
	}
}
