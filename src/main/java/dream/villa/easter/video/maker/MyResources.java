package dream.villa.easter.video.maker;

import android.content.Context;

/**
 * Flags shared between the screens, and the time the home screen last opened.
 */
public class MyResources {
	public static boolean activity = false;
	/**
	 * Set while a video is made. ActivityProgressShow polls it, and the tests reset it after every
	 * run.
	 */
	public static boolean isVideoConversionProgress = false;

	public static void setQueryFireTime(Context context) {
		// Writes to the same preferences file that Settings reads.
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
				.putLong("query_fire_time", System.currentTimeMillis()).apply();
	}
}
