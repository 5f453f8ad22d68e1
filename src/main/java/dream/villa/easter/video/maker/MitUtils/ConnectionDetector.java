/*
 * Checks connectivity through the system ConnectivityManager of the given Context.
 * isConnectingToInternet returns true only when an active network exists and reports itself
 * connected.
 */
package dream.villa.easter.video.maker.MitUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether Android reports an active, connected network.
 */
public class ConnectionDetector {
    private final Context mContext;

    public ConnectionDetector(Context context) {
        mContext = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as offline and give false.
        NetworkInfo activeNetwork = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
