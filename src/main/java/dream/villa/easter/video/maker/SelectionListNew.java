/*
 * Decodes each path in the intent's newline-separated "data" extra into a full bitmap and a
 * 200x200 centre-cropped thumbnail. Both go into the DisplayThumbnails lists in matching order,
 * and the thumbnails are shown in a three-column grid. NavigationActivity reuses the static
 * thumbnailAdapter for its picker grid.
 */
package dream.villa.easter.video.maker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows the images picked in NavigationActivity. The "data" extra holds their paths, one a line.
 */
public class SelectionListNew extends Activity {
	public static final int THUMBNAIL_SIZE = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the shared lists first so a new launch does not append to the previous selection;
		// the old bitmaps are dropped, not recycled.
		DisplayThumbnails.actualBitmapList.clear();
		DisplayThumbnails.thumbnailBitmapList.clear();
		for (String path : getIntent().getStringExtra("data").split("\n")) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			// Paths that fail to decode give null and are skipped, so both lists keep the same
			// length and stay aligned.
			if (bitmap != null) {
				DisplayThumbnails.actualBitmapList.add(bitmap);
				DisplayThumbnails.thumbnailBitmapList.add(
						ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE));
			}
		}
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(thumbnailAdapter(this, DisplayThumbnails.thumbnailBitmapList));
		setContentView(grid);
	}

	/**
	 * A grid adapter that shows each bitmap as a square image; an activated item gets a frame.
	 */
	public static ArrayAdapter<Bitmap> thumbnailAdapter(Context context, List<Bitmap> bitmaps) {
		return new ArrayAdapter<Bitmap>(context, 0, bitmaps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
				// Each cell is a third of the screen width, to fill the three columns; on a screen
				// 1080 pixels wide that makes each cell 360 pixels square.
				int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
				image.setLayoutParams(new AbsListView.LayoutParams(size, size));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setPadding(6, 6, 6, 6);
				image.setBackgroundResource(R.drawable.thumb_background);
				image.setImageBitmap(getItem(position));
				return image;
			}
		};
	}
}
