package dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils;

/**
 * Request paths, form field names and ad type codes shared by the ad loaders.
 */
public class AdsStaticData {

    public static final String START_APP_ID = "YOUR_START_APP_ID";

    /**
     * The ad service's base address; the system property ads.url, when set, points it elsewhere.
     */
    public static final String APP_URL = System.getProperty("ads.url", "http://ads.example/adservice/");

    /**
     * Joined directly onto the base URL, so that base must end with a slash.
     */
    public static final String GETAD_URL = "getad.php";
    public static final String KEY_PACKAGENAME ="packagename" ;
    public static final String KEY_ADTYPE = "adtype";

    /* Types of Ads */
    // Main Grid inside app
    public static final String VIEWAS_MAINGRID = "3";
    // On back press Dialog
    public static final String VIEWAS_BACKDIALOG ="4";
    // Inside Setting section in app
    public static final String VIEWAS_SETTING ="5";
    // Inside App where you want to show
    public static final String VIEWAS_TRENDING ="6";
    /**
     * The server reads ad types as these string codes, not as ints.
     */
    public static final String VIEWAS_HOTAPPS = "7";


    public static final String KEY_CLICKEDPACKAGENAME ="clickedpackagename";
    public static final String KEY_FROMPACKAGENAME ="frompackagename";


    /**
     * Sent as the body content type so that Volley's form-encoded params match what the server
     * expects to parse.
     */
    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";
}
