/*
 * Holds the app's package name and the Play Store links built from it for rating, the developer's
 * app list and share text.
 */
package dream.villa.easter.video.maker.MitUtils;

public class Constant {

    public static final String appPackageName = "dream.villa.easter.video.maker";

    public static String RATE_APP_LINK = "https://play.google.com/store/apps/details?id=" + appPackageName;

    public static String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String strShareText = "Created via - https://play.google.com/store/apps/details?id=" + appPackageName;
}
