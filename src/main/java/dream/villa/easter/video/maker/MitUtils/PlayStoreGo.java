/*
 * Both methods start an ACTION_VIEW intent from the given Activity: one for the fixed
 * Constant.MORE_APP_LINK, the other for a details URL built by appending the package name to the
 * store's id query.
 */
package dream.villa.easter.video.maker.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages: the developer's page, or one app's details page.
 */
public class PlayStoreGo {

    public static void onClickMoreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.MORE_APP_LINK)));
    }

    public static void onClickToGoPlayStore(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
}
