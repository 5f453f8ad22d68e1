/*
 * Binds a list of ads to rows of a layout the caller chooses. Each row shows the ad's name and
 * loads its icon URL into a Volley NetworkImageView through the application-wide image loader, so
 * every icon request shares one queue and one in-memory cache.
 */
package dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import dream.villa.easter.video.maker.R;

import java.util.ArrayList;

/**
 * Shows each ad's icon and name in the given item layout; the icon is fetched through
 * AppController's queue, with a grey square until it arrives.
 */
public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {
    private final int layoutResource;

    public AdsGridAdapter(Context context, int layoutResource, ArrayList<AdsDataGetSet> arrAdData) {
        super(context, layoutResource, arrAdData);
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; a reused row must come from the same
        // layout, because the ids below are looked up inside it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        AdsDataGetSet adData = getItem(position);
        ((TextView) view.findViewById(R.id.txt_adname)).setText(adData.getApp_name());
        NetworkImageView icon = view.findViewById(R.id.img_adicon);
        // Set before the URL so that the placeholder shows while the icon request is still
        // running.
        icon.setDefaultImageResId(android.R.color.darker_gray);
        icon.setImageUrl(adData.getApp_icon(), AppController.getInstance().getImageLoader());
        return view;
    }
}
