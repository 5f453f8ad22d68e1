/*
 * Robolectric tests of the ad screens against the AdServer that AppTestBase runs: the home grid,
 * offline behaviour, the first-launch download count, the exit dialog and the trending dialog.
 * Each test starts MainActivity and waits for lists to become visible, because Volley answers on
 * its own threads. It then checks the intents the app starts and AdServer.counts, which maps an
 * endpoint-and-key string to how many requests it received.
 */
package dream.villa.easter.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import dream.villa.easter.video.maker.MitUtils.Constant;
import dream.villa.easter.video.maker.temp.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.AdServer;

public class AdsTest extends AppTestBase {
    /**
     * Prefix of the store details URL that PlayStoreGo builds; each test appends the package it
     * expects.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * Reads the names back through the adapter in display order, so the assertions check what the
     * list actually holds.
     */
    private static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((AdsDataGetSet) list.getItemAtPosition(i)).getApp_name());
        }
        return names;
    }

    /**
     * Waits for visibility because the list is filled only after the ad response arrives.
     */
    private static AdapterView<?> shownList(Dialog dialog, int id) throws InterruptedException {
        AdapterView<?> list = dialog.findViewById(id);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void gridShowsTheServiceGridAdsAndOpensTheirStorePage() throws Exception {
        MainActivity home = startHome();
        AdapterView<?> grid = home.findViewById(R.id.ads_gridview);
        waitFor(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(List.of("Photo Frames", "Photo Collage", "Music Player"), names(grid));
        // Position 1 is "Photo Collage", so that app's package must be the one opened.
        grid.performItemClick(null, 1, 1);
        assertEquals(STORE_PAGE + "com.example.photocollage", nextStarted().getDataString());
    }

    @Test
    public void offlineNothingIsAskedForAndTheGridStaysHidden() throws Exception {
        goOffline();
        MainActivity offline = startHome();
        // Runs a second of posted work and lets background threads finish before checking that no
        // "getad.php 3" request was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        assertNull(AdServer.counts.get("getad.php 3"));
        assertEquals(View.GONE, offline.findViewById(R.id.ads_gridview).getVisibility());
    }

    @Test
    public void firstLoadPostsNoDownloadCountAndAnEmptyAnswerShowsNothing() throws Exception {
        // The key under which AdServer.counts records download-count reports for this app's own
        // package.
        String downloads = "updatedownloadcount.php " + Constant.appPackageName;
        MainActivity first = startHome();
        waitFor(() -> first.findViewById(R.id.ads_gridview).getVisibility() == View.VISIBLE);
        Thread.sleep(300);
        assertNull(AdServer.counts.get(downloads));
        List<String[]> saved = new ArrayList<>(AdServer.ads);
        // Removes the ads whose first field is "3", the same key as the grid's getad.php request,
        // so the second launch gets an empty answer; the finally block restores the list for the
        // other tests.
        AdServer.ads.removeIf(ad -> ad[0].equals("3"));
        try {
            MainActivity second = startHome();
            // Only the second start posts the download count, and "getad.php 3" reaching 2 shows
            // that both launches requested the grid.
            waitFor(() -> AdServer.counts.containsKey(downloads) && AdServer.counts.get("getad.php 3") == 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, second.findViewById(R.id.ads_gridview).getVisibility());
        } finally {
            AdServer.ads.clear();
            AdServer.ads.addAll(saved);
        }
    }

    @Test
    public void exitDialogListsBackAdsAndItsButtonsWork() throws Exception {
        MainActivity home = startHome();
        home.findViewById(R.id.layout_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Exit shows a dialog with a different ad list from the grid; its No button closes only
        // the dialog.
        assertEquals(List.of("Easter Eggs", "Greeting Cards"), names(shownList(dialog, R.id.list_adsview_backdialog)));
        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // Back opens the same exit dialog, which is how the More button is reached here.
        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_more_backadsdialog).performClick();
        assertEquals(Constant.MORE_APP_LINK, nextStarted().getDataString());
        assertFalse(dialog.isShowing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void trendingDialogListsTrendingAdsAndReportsTheClick() throws Exception {
        MainActivity home = startHome();
        home.findViewById(R.id.layout_trending).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> list = shownList(dialog, R.id.list_adsview_trending);
        assertEquals(List.of("Trending Stickers", "Easter Wallpapers"), names(list));
        list.performItemClick(null, 0, 0);
        assertEquals(STORE_PAGE + "com.example.stickers", nextStarted().getDataString());
        // The click report is sent asynchronously, so the test waits for it; the null check on the
        // other package confirms that only the tapped row was reported.
        waitFor(() -> AdServer.counts.containsKey("updatecount.php com.example.stickers"));
        assertNull(AdServer.counts.get("updatecount.php com.example.wallpapers"));
        dialog.findViewById(R.id.btn_close_trending).performClick();
        assertFalse(dialog.isShowing());
    }
}
