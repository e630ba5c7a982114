/*
 * Writes the message and throwable to the Android log at error level.
 */
package unnamed;

import android.util.Log;

public class ExceptionLogger {
	public static void log(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}
}
