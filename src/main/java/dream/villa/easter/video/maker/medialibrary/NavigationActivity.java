/*
 * Walks DCIM and Pictures recursively and decodes each .jpg, .jpeg or .png file. It keeps each
 * file's path and a 200x200 thumbnail in two parallel lists, and the shared thumbnail adapter
 * shows those thumbnails in the grid. When Done is pressed, the grid's checked positions index
 * back into the path list to build the result.
 */
package dream.villa.easter.video.maker.medialibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.GridView;

import dream.villa.easter.video.maker.R;
import dream.villa.easter.video.maker.SelectionListNew;

import java.io.File;
import java.util.ArrayList;

/**
 * Image picker over the DCIM and Pictures folders. Done returns RESULT_OK with the ticked paths,
 * one a line, in the "data" extra; Back returns RESULT_CANCELED.
 */
public class NavigationActivity extends Activity {
	/**
	 * paths and thumbnails grow together, so index i in either list and grid position i refer to
	 * the same image.
	 */
	private final ArrayList<String> paths = new ArrayList<>();
	private final ArrayList<Bitmap> thumbnails = new ArrayList<>();
	private GridView gridImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		gridImages = findViewById(R.id.grid_images);
		gridImages.setEmptyView(findViewById(R.id.txt_noimages));
		gridImages.setAdapter(SelectionListNew.thumbnailAdapter(this, thumbnails));
		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder data = new StringBuilder();
				SparseBooleanArray checked = gridImages.getCheckedItemPositions();
				for (int i = 0; i < paths.size(); i++) {
					if (checked.get(i)) {
						// A newline goes before every path except the first; ticking positions 0
						// and 2 of a, b, c gives "a\nc".
						data.append(data.length() == 0 ? "" : "\n").append(paths.get(i));
					}
				}
				// With nothing ticked the result is RESULT_CANCELED, but the empty "data" extra is
				// still attached.
				setResult(data.length() == 0 ? RESULT_CANCELED : RESULT_OK,
						new Intent().putExtra("data", data.toString()));
				finish();
			}
		});
	}

	private void addImages(File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				addImages(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					paths.add(file.getPath());
					thumbnails.add(ThumbnailUtils.extractThumbnail(bitmap,
							SelectionListNew.THUMBNAIL_SIZE, SelectionListNew.THUMBNAIL_SIZE));
					// Only the thumbnail is kept; the full-size bitmap is freed at once, so a scan
					// of many photos does not hold all of them in memory.
					bitmap.recycle();
				}
			}
		}
	}
}
