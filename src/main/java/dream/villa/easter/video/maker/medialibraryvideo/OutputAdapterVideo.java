/*
 * Adapts a list of video files to Android's built-in single-text row layout.
 */
package dream.villa.easter.video.maker.medialibraryvideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * One row a video file, showing its name.
 */
public class OutputAdapterVideo extends ArrayAdapter<File> {

	public OutputAdapterVideo(Context context, List<File> videos) {
		super(context, android.R.layout.simple_list_item_1, videos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass builds or reuses the row and fills it with the File's toString, which is
		// the full path; the line below then replaces that with the bare name.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getName());
		return row;
	}
}
