/*
 * Builds and shows a dialog with no title, holding a list and a close button, then creates a
 * MitTrendingAds loader and registers itself as its listener. When the loader delivers ads,
 * onMitTrendingLoading makes the list visible and fills it. Tapping a row opens that app's store
 * page and reports the package through the same loader. showOnTrendingAdsDialog sets both
 * listViewAds and mitTrendingAds, so it must run before the callback arrives.
 */
package dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import dream.villa.easter.video.maker.MitUtils.PlayStoreGo;
import dream.villa.easter.video.maker.R;

import java.util.ArrayList;

/**
 * Dialog listing the trending ads that MitTrendingAds loads; a tap opens the store page and
 * reports the click.
 */
public class OnTrendingAdsDialog implements MitTrendingAds.OnMitTrendingAdsLoad {
    private final Activity mContext;
    private MitTrendingAds mitTrendingAds;
    private ListView listViewAds;

    public OnTrendingAdsDialog(Activity _context) {
        mContext = _context;
    }

    public void showOnTrendingAdsDialog() {
        final Dialog adsDialog = new Dialog(mContext);
        adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_trendingdialog, null);
        listViewAds = dialogView.findViewById(R.id.list_adsview_trending);
        dialogView.findViewById(R.id.btn_close_trending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
            }
        });
        adsDialog.setContentView(dialogView);
        adsDialog.show();
        // A new loader on each show; offline it requests nothing and the list stays hidden.
        mitTrendingAds = new MitTrendingAds(mContext);
        mitTrendingAds.setListener(this);
    }

    @Override
    public void onMitTrendingLoading(final ArrayList<AdsDataGetSet> arrAdData) {
        // The list becomes visible only here; until ads arrive, or if none do, the dialog shows
        // only its other views.
        listViewAds.setVisibility(View.VISIBLE);
        listViewAds.setAdapter(new AdsGridAdapter(mContext, R.layout.ads_listitem_backdialog, arrAdData));
        listViewAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the same list that was passed to the adapter, so the position matches
                // the tapped row.
                String strPackageName = arrAdData.get(position).getPackage_name();
                PlayStoreGo.onClickToGoPlayStore(mContext, strPackageName);
                mitTrendingAds.updateCounter(strPackageName);
            }
        });
    }
}
