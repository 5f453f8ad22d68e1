package dream.villa.easter.video.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import dream.villa.easter.video.maker.medialibraryvideo.OutputVideoActivity;

/**
 * Shown while a video is being made. When MyResources.isVideoConversionProgress clears, it opens
 * the list of videos and returns RESULT_OK; Back leaves it with RESULT_CANCELED.
 */
public class ActivityProgressShow extends Activity {
	/**
	 * The flag is a plain static that nothing signals on, so this screen checks it on the main
	 * looper every 500 ms.
	 */
	private final Handler handler = new Handler();
	private final Runnable watcher = new Runnable() {
		@Override
		public void run() {
			if (MyResources.isVideoConversionProgress) {
				handler.postDelayed(this, 500);
			} else {
				startActivity(new Intent(ActivityProgressShow.this, OutputVideoActivity.class));
				setResult(RESULT_OK);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progress);
		handler.post(watcher);
	}

	@Override
	protected void onDestroy() {
		// Stops the polling so a screen left by Back never later opens the video list or sets a
		// result.
		handler.removeCallbacks(watcher);
		super.onDestroy();
	}
}
