/*
 * Drives the home screen's image-picking and video-listing flows end to end under Robolectric.
 * Each test starts MainActivity and captures the intent it launches. It then builds the target
 * activity from that intent and feeds the target's result back to the home screen with
 * receiveResult. Storage permission is granted or denied on the shadow application, so its state
 * before startHome or onRequestPermissionsResult decides whether the picker opens. Files written
 * to the public storage folders are what the picker and the video list then find.
 */
package dream.villa.easter.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import dream.villa.easter.video.maker.medialibrary.NavigationActivity;
import dream.villa.easter.video.maker.medialibraryvideo.OutputVideoActivity;
import dream.villa.easter.video.maker.temp.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MediaTest extends AppTestBase {
    /**
     * Only READ_EXTERNAL_STORAGE is granted or denied, and the same array is passed back as the
     * permissions argument of onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private static MainActivity homeWithoutStoragePermission() {
        // Denies the permission before the home screen starts, so selectImages has to request it
        // instead of opening the picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        return startHome();
    }

    /**
     * Copies the bundled eggs.png into a public external-storage folder and returns its path
     * string, which is the form the picker later returns. A name such as "Camera/a.png" puts the
     * copy one level deeper, in a subfolder.
     */
    private static String putImage(String folder, String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        // mkdirs also creates any subfolder in the name; Files.copy throws if the target file
        // already exists.
        file.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/icons/eggs.png"), file.toPath());
        return file.getPath();
    }

    private static void press(int button) {
        // Clicks a button of the most recent alert dialog and then runs the main looper, so work
        // posted by the click handler is done before the test asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next activity started for a result and fails unless its class and request code
     * match. It returns the entry so the caller can build that activity from its intent and later
     * send a result back.
     */
    private static ShadowActivity.IntentForResult nextForResult(Activity activity, Class<?> expected, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    @Test
    public void selectImagesAsksPermissionPicksImagesAndShowsTheSelection() throws Exception {
        String first = putImage(Environment.DIRECTORY_DCIM, "Camera/a.png");
        String second = putImage(Environment.DIRECTORY_DCIM, "b.png");
        MainActivity home = homeWithoutStoragePermission();
        // Without the permission, selectImages is expected only to request it, under request code
        // 200; null is passed as the View argument.
        home.selectImages(null);
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);
        // Clears earlier starts so nextForResult sees only what the permission callback launches.
        shadowOf(home).clearNextStartedActivities();
        // Granting on the application as well keeps later permission checks consistent with the
        // GRANTED result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        home.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = nextForResult(home, NavigationActivity.class, 1012);

        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, picker.intent).setup().get();
        GridView images = navigation.findViewById(R.id.grid_images);
        // A count of 2 means the image in the Camera subfolder is found as well as the one
        // directly in DCIM.
        assertEquals(2, images.getCount());
        images.performItemClick(images.getChildAt(0), 0, 0);
        images.performItemClick(images.getChildAt(1), 1, 1);
        navigation.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(navigation).getResultCode());
        Intent picked = shadowOf(navigation).getResultIntent();
        // The result carries the chosen paths in click order, joined by a newline, under the
        // "data" extra.
        assertEquals(first + "\n" + second, picked.getStringExtra("data"));

        // Feeding that result back makes the home screen start SelectionListNew with a plain
        // start, not for a result.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        Intent selection = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectionListNew.class.getName(), selection.getComponent().getClassName());
        SelectionListNew list = Robolectric.buildActivity(SelectionListNew.class, selection).setup().get();
        // The first child of the content root is the grid, and its two items match the two picked
        // images.
        assertEquals(2, ((GridView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getCount());
        // After setup, the static bitmap lists hold one entry per picked image.
        assertEquals(2, DisplayThumbnails.actualBitmapList.size());
        assertEquals(2, DisplayThumbnails.thumbnailBitmapList.size());
    }

    @Test
    public void deniedPermissionOrBackInThePickerStartsNothing() {
        MainActivity denied = homeWithoutStoragePermission();
        denied.selectImages(null);
        shadowOf(denied).clearNextStartedActivities();
        // A denied result must not start the picker or any other activity.
        denied.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(denied).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity home = startHome();
        home.selectImages(null);
        ShadowActivity.IntentForResult picker = nextForResult(home, NavigationActivity.class, 1012);
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, picker.intent).setup().get();
        // This test writes no images, so the picker shows its empty-state text.
        assertEquals(View.VISIBLE, navigation.findViewById(R.id.txt_noimages).getVisibility());
        navigation.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(navigation).getResultCode());
        shadowOf(home).clearNextStartedActivities();
        // A cancelled result with null data must leave the home screen without starting anything.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void myVideosListsTheOutputVideosAndPlaysOne() throws Exception {
        MainActivity home = startHome();
        home.displayList(null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(OutputVideoActivity.class.getName(), started.getComponent().getClassName());
        OutputVideoActivity empty = Robolectric.buildActivity(OutputVideoActivity.class, started).setup().get();
        // The output folder holds no videos yet, so the list shows its no-videos text.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_novideos).getVisibility());

        File folder = OutputVideoActivity.getOutputFolder();
        folder.mkdirs();
        // Two .mp4 files and one .txt file; the expected count of 2 shows that only the videos are
        // listed.
        for (String name : new String[]{"easter1.mp4", "easter2.mp4", "notes.txt"}) {
            Files.write(new File(folder, name).toPath(), new byte[]{1});
        }
        // A fresh activity built from the same intent lists the folder again, because the earlier
        // one read it while empty.
        OutputVideoActivity videos = Robolectric.buildActivity(OutputVideoActivity.class, started).setup().get();
        ListView list = videos.findViewById(R.id.list_videos);
        assertEquals(2, list.getCount());
        assertEquals("easter2.mp4", ((TextView) list.getChildAt(1)).getText().toString());
        // The list uses the adapter held in MainActivity's static field.
        assertEquals(MainActivity.mGridAdapterVideoOutput, list.getAdapter());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(folder, "easter2.mp4")), play.getData());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void lowStorageAlertContinuesToThePickerOrClosesTheApp() {
        // With 100 MB free, starting the home screen is expected to show the low-storage alert at
        // once.
        freeSpaceMb(100);
        MainActivity home = startHome();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Continuing opens the picker with the same request code that selectImages uses.
        press(DialogInterface.BUTTON_POSITIVE);
        nextForResult(home, NavigationActivity.class, 1012);

        // While this static flag is set, the same button shows a toast and starts nothing.
        MyResources.isVideoConversionProgress = true;
        home = startHome();
        shadowOf(home).clearNextStartedActivities();
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Video is getting processed, Please check your notification.", ShadowToast.getTextOfLatestToast());

        home = startHome();
        // The negative button finishes the home activity.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }
}
