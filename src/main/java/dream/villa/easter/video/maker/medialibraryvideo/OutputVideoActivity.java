/*
 * Lists the .mp4 files directly inside the output folder, sorted in File order, and plays a tapped
 * one by handing its file URI to any app that views video. The adapter is also assigned to
 * MainActivity's static mGridAdapterVideoOutput field.
 */
package dream.villa.easter.video.maker.medialibraryvideo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import dream.villa.easter.video.maker.R;
import dream.villa.easter.video.maker.temp.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the videos in the output folder; a tap plays one.
 */
public class OutputVideoActivity extends Activity {

	/**
	 * Where the app's videos are written.
	 */
	public static File getOutputFolder() {
		return new File(Environment.getExternalStorageDirectory(), "Easter Video Maker");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_output_video);
		final ArrayList<File> videos = new ArrayList<>();
		File[] files = getOutputFolder().listFiles();
		// listFiles returns null when the folder does not exist, which leaves the list empty so
		// the empty-view text shows.
		if (files != null) {
			// Files compare by path, so "a.mp4" lists before "b.mp4"; subfolders are not searched.
			Arrays.sort(files);
			for (File file : files) {
				if (file.getName().toLowerCase().endsWith(".mp4")) {
					videos.add(file);
				}
			}
		}
		ListView listVideos = findViewById(R.id.list_videos);
		listVideos.setEmptyView(findViewById(R.id.txt_novideos));
		MainActivity.mGridAdapterVideoOutput = new OutputAdapterVideo(this, videos);
		listVideos.setAdapter(MainActivity.mGridAdapterVideoOutput);
		listVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(videos.get(position)), "video/*");
				startActivity(intent);
			}
		});
	}
}
