/*
 * Supplies the device's ANDROID_ID as an identifier, reading it from secure settings through the
 * context given at construction.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * 
 * 用ANDROID_ID作为ID
 * 
 */
public class AndroidIdProvider extends IdProvider {

	private Context context;

	public AndroidIdProvider(Context context) {
		super("android_id");
		this.context = context;
	}

	@Override
	public String getAndroidId() {
		// Stays null when the settings lookup throws, so callers get null instead of an exception.
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			// ignored
		}
		return androidId;
	}

}
