/*
 * Shared Robolectric setup for the app tests. It starts AdServer once per JVM on a free port and
 * publishes the address in the "ads.url" system property. Before each test it resets the request
 * counts and device state, and after each test it clears the conversion flag. The helpers let
 * tests fake storage space, drop the network, run MainActivity through its full lifecycle, poll
 * for asynchronous results and read the intents that were started.
 */
package dream.villa.easter.video.maker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import dream.villa.easter.video.maker.temp.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.AdServer;

/**
 * Runs the app in Robolectric against the ad service stand-in, with 400 MB free and storage readable
 * unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static boolean adServiceStarted;

    @BeforeClass
    public static void startAdService() throws Exception {
        if (!adServiceStarted) {
            // Port 0 lets the system choose a free port; the actual port is read back to build the
            // URL.
            System.setProperty("ads.url", "http://127.0.0.1:" + AdServer.start(0).getAddress().getPort() + "/");
            adServiceStarted = true;
        }
    }

    @Before
    public void setUpDevice() {
        AdServer.counts.clear();
        freeSpaceMb(400);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void clearFlags() {
        // The flag is static, so resetting it keeps one test's video-in-progress state from
        // leaking into the next test.
        MyResources.isVideoConversionProgress = false;
    }

    protected static void freeSpaceMb(int mb) {
        // Robolectric's StatFs uses 4096-byte blocks, so 256 blocks make one megabyte and 400 MB
        // becomes 102400 blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), mb * 256, mb * 256, mb * 256);
    }

    protected static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected static MainActivity startHome() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (ad responses come from Volley's threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition first, then every 20 ms; after 10 seconds the assertion fails with
        // "timed out" instead of hanging.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
