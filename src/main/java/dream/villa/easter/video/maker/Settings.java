package dream.villa.easter.video.maker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One instance over the app's preferences.
 */
public class Settings {
	private static Settings settings;
	private final Context context;
	private final SharedPreferences preferences;

	private Settings(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * The instance of the running application; a new application gets a new one.
	 */
	public static Settings getSettings(Context context) {
		// Compared by identity: a different application context replaces the instance. Keeping the
		// application context means no activity is held.
		if (settings == null || settings.context != context.getApplicationContext()) {
			settings = new Settings(context.getApplicationContext());
		}
		return settings;
	}

	public void setGoogleSearchingFlag(boolean flag) {
		preferences.edit().putBoolean("google_searching_flag", flag).apply();
	}

	/**
	 * Whether the progress screen is shown while a video is made; true until set otherwise.
	 */
	public boolean get_dialog_genration_display() {
		// Default true: the progress screen shows unless this key was stored as false.
		return preferences.getBoolean("dialog_genration_display", true);
	}
}
