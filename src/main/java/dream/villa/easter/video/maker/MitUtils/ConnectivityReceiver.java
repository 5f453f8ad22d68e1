package dream.villa.easter.video.maker.MitUtils;

import dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils.AppController;

/**
 * The ad loaders' network check, through the application's context.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        // Depends on AppController.onCreate having run, since that is what sets the instance used
        // as context.
        return new ConnectionDetector(AppController.getInstance()).isConnectingToInternet();
    }
}
