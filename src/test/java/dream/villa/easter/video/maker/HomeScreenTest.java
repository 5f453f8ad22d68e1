/*
 * Robolectric tests of the home screen: its buttons and font, the 15-day reminder alarm and the
 * notification it posts, and the links opened by rate, share, more-apps and privacy. They also
 * cover how a video in progress routes through ActivityProgressShow. Other tests check that
 * destroying MainActivity recycles the DisplayThumbnails bitmaps only when no video is being made,
 * and that the four StartAdsGetSet counters are stored separately.
 */
package dream.villa.easter.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import dream.villa.easter.video.maker.MitUtils.Constant;
import dream.villa.easter.video.maker.MitUtils.StartAdsGetSet;
import dream.villa.easter.video.maker.medialibraryvideo.OutputVideoActivity;
import dream.villa.easter.video.maker.temp.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.List;

public class HomeScreenTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void homeScreenOpensWithAssetFontAndReminderAlarm() {
        MainActivity home = startHome();
        for (int id : new int[]{R.id.layout_trending, R.id.layout_Rateus, R.id.layout_share, R.id.layout_exit,
                R.id.layout_morapps, R.id.privacy}) {
            assertTrue(home.findViewById(id).isShown());
        }
        Typeface font = ((TextView) home.findViewById(R.id.privacy)).getTypeface();
        // The privacy text must use the asset font, identified by the family name that Robolectric
        // records for it.
        assertEquals("TCM_____.TTF", ((ShadowTypeface) Shadow.extract(font)).getFontDescription().familyName);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // Fifteen days in milliseconds: 15 × 24 × 60 × 60 × 1000 = 1,296,000,000.
        assertEquals(15L * 24 * 60 * 60 * 1000, alarm.interval);
        assertEquals(TimeAlarm.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void rateUsShareAndMoreAppsOpenTheirLinks() {
        MainActivity home = startHome();
        home.findViewById(R.id.layout_Rateus).performClick();
        assertEquals(Constant.RATE_APP_LINK, nextStarted().getDataString());
        home.findViewById(R.id.layout_share).performClick();
        Intent chooser = nextStarted();
        // Share goes through a chooser, so the text is read from the intent wrapped inside it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Constant.strShareText,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        home.findViewById(R.id.layout_morapps).performClick();
        assertEquals(Constant.MORE_APP_LINK, nextStarted().getDataString());
    }

    @Test
    public void privacyPolicyOpensOnlyWhenOnline() {
        MainActivity home = startHome();
        home.findViewById(R.id.privacy).performClick();
        assertEquals(home.getString(R.string.privacy_url), nextStarted().getDataString());
        goOffline();
        home.findViewById(R.id.privacy).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void videoInProgressShowsProgressUntilDoneThenHomeCloses() {
        // Set before the start, so MainActivity sees a video in progress while it is being
        // created.
        MyResources.isVideoConversionProgress = true;
        MainActivity home = startHome();
        ShadowActivity.IntentForResult progress = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityProgressShow.class.getName(), progress.intent.getComponent().getClassName());
        assertEquals(3231, progress.requestCode);
        assertNull("started once for create and resume", shadowOf(home).getNextStartedActivityForResult());

        // The progress screen is built separately, because Robolectric only records started
        // activities and does not launch them.
        ActivityProgressShow screen = Robolectric.buildActivity(ActivityProgressShow.class).setup().get();
        // Two seconds of 500 ms polls with the flag still set must leave the screen open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(screen.isFinishing());
        MyResources.isVideoConversionProgress = false;
        // Once the flag clears, the next poll within 500 ms opens the video list and finishes with
        // RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(OutputVideoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Delivering that RESULT_OK back to home under the recorded request must finish the home
        // screen.
        shadowOf(home).receiveResult(progress.intent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void progressScreenIsNotShownWhenTheSettingIsOff() {
        // commit writes synchronously, so the false value is already stored when MainActivity
        // reads it.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("dialog_genration_display", false).commit();
        MyResources.isVideoConversionProgress = true;
        MainActivity home = startHome();
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void reminderAlarmPostsANotificationThatOpensTheApp() throws Exception {
        startHome();
        // Fires the scheduled alarm's PendingIntent directly instead of waiting 15 days; idling
        // the looper then delivers the broadcast to TimeAlarm.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void destroyRecyclesThumbnailsUnlessAVideoIsBeingMade() {
        Bitmap actual = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Bitmap thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        DisplayThumbnails.actualBitmapList.add(actual);
        DisplayThumbnails.thumbnailBitmapList.add(thumbnail);

        // With a video in progress, destroy must leave both the lists and the bitmaps untouched.
        MyResources.isVideoConversionProgress = true;
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(1, DisplayThumbnails.actualBitmapList.size());
        assertFalse(actual.isRecycled());

        MyResources.isVideoConversionProgress = false;
        // The same bitmaps are still in the lists, so this second destroy must recycle them and
        // clear both lists.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertTrue(actual.isRecycled() && thumbnail.isRecycled());
        assertTrue(DisplayThumbnails.actualBitmapList.isEmpty() && DisplayThumbnails.thumbnailBitmapList.isEmpty());
    }

    @Test
    public void adAndSplashCountersAreKeptApart() {
        // Fresh preferences must give zero for every counter before any of them is set.
        assertEquals(0, StartAdsGetSet.getreward(app) + StartAdsGetSet.getrewardg(app)
                + StartAdsGetSet.getmitusplash(app) + StartAdsGetSet.getsplash(app));
        // The distinct values 1 to 4 show that each setter writes its own key; a shared key would
        // make several getters return the same number.
        StartAdsGetSet.setreward(app, 1);
        StartAdsGetSet.setrewardg(app, 2);
        StartAdsGetSet.setmitusplash(app, 3);
        StartAdsGetSet.setsplash(app, 4);
        assertEquals(1, StartAdsGetSet.getreward(app));
        assertEquals(2, StartAdsGetSet.getrewardg(app));
        assertEquals(3, StartAdsGetSet.getmitusplash(app));
        assertEquals(4, StartAdsGetSet.getsplash(app));
    }
}
