/*
 * On each broadcast, posts a notification titled with the app name. Tapping it opens MainActivity
 * and clears the notification. On Android O and later, the method first creates the notification
 * channel that the builder requires.
 */
package dream.villa.easter.video.maker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import dream.villa.easter.video.maker.temp.MainActivity;

/**
 * Fired by the repeating alarm that MainActivity sets; posts a reminder that opens the app.
 */
public class TimeAlarm extends BroadcastReceiver {
	private static final String CHANNEL_ID = "reminder";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String appName = context.getString(R.string.app_name);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel with an id that already exists does not add a second channel, so
			// doing this on every alarm is harmless.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setSmallIcon(R.mipmap.app_icon)
				.setContentTitle(appName)
				.setContentText("Make a new video from your Easter photos today!")
				.setContentIntent(open)
				.setAutoCancel(true);
		// Because the id is fixed at 0, a new reminder replaces any earlier one that is still
		// showing.
		manager.notify(0, builder.build());
	}
}
