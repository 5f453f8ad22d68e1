/*
 * Launches the app's launcher activity under Robolectric with native graphics, pointing it at a
 * local ad server through the ads.url system property. It copies the host disk's storage figures
 * to the emulated external directory first, so free-space checks see real numbers. It then
 * advances the main looper and real time together until the ad grid appears. Finally it prints the
 * visible texts and ad entries and draws the decor view into target/screenshot.png.
 */
package dream.villa.easter.video.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils.AdsDataGetSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.AdServer;

/**
 * Starts the app in its host, Robolectric, with the ad service stand-in: `mvn test -Pstart`.
 * Prints the home screen's texts and ads and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port, which is read back from its bound address.
        System.setProperty("ads.url", "http://127.0.0.1:" + AdServer.start(0).getAddress().getPort() + "/");
        File disk = new File("/");
        // Block counts assume 4096-byte blocks; for example, 40 GB free gives about 9.8 million
        // blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(),
                (int) (disk.getTotalSpace() / 4096), (int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The activity class is read from the manifest's launcher intent rather than named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Started: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        GridView ads = root.findViewById(R.id.ads_gridview);
        // Waits up to 200 rounds, about 10 seconds of both looper time and real time, for the ad
        // grid to become visible. The loop stops early once it is visible.
        for (int i = 0; i < 200 && ads.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        for (int i = 0; i < 20; i++) {
            idle(); // the icons
        }
        System.out.println("Home screen texts:");
        printTexts(root);
        // A hidden grid is reported as 0 ads even if its adapter holds items.
        System.out.println("Ads shown: " + (ads.getVisibility() == View.VISIBLE ? ads.getCount() : 0));
        for (int i = 0; ads.getAdapter() != null && i < ads.getCount(); i++) {
            // Each adapter item is cast to AdsDataGetSet, so the grid's adapter has to return that
            // type.
            AdsDataGetSet ad = (AdsDataGetSet) ads.getAdapter().getItem(i);
            System.out.println("  " + ad.getApp_name() + " (" + ad.getPackage_name() + ", icon " + ad.getApp_icon() + ")");
        }
        // The bitmap takes the laid-out decor view's size, and native graphics mode lets the draw
        // produce real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static void idle() throws InterruptedException {
        // Moves the looper's clock on by 50 ms and also sleeps 50 ms, so work on real background
        // threads can finish and post back to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    /**
     * Walks the view tree and prints every visible TextView, including subclasses such as buttons,
     * skipping hidden subtrees. GridView children are skipped because the ads are printed from the
     * adapter instead.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup && !(view instanceof GridView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
