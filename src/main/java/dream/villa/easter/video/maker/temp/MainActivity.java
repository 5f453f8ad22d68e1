/*
 * Drives the app's home screen. It wires the menu buttons, routes image selection through
 * NavigationActivity into SelectionListNew, and shows a progress screen while MyResources reports
 * a video conversion in progress. onCreate runs its steps in a fixed order: settings are loaded
 * before progressBar reads them, and findId runs after setContentView so that the views exist.
 * Results come back through onActivityResult under three request codes: 1012 for the picker,
 * GOOGLE_IMAGE_REQUEST, and 3231 for the progress screen. On startup it also checks free storage
 * and schedules a repeating TimeAlarm broadcast, and on destroy it frees the shared thumbnail
 * bitmaps unless a conversion is still running.
 */
package dream.villa.easter.video.maker.temp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.multidex.MultiDex;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dream.villa.easter.video.maker.ActivityProgressShow;
import dream.villa.easter.video.maker.DisplayThumbnails;
import dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils.MitGridAds;
import dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils.MitTrendingAds;
import dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils.OnBackAdsDialog;
import dream.villa.easter.video.maker.MitUtils.AdsGridServiceUtils.OnTrendingAdsDialog;
import dream.villa.easter.video.maker.MitUtils.ConnectionDetector;
import dream.villa.easter.video.maker.MitUtils.Constant;
import dream.villa.easter.video.maker.MitUtils.PlayStoreGo;
import dream.villa.easter.video.maker.MyResources;
import dream.villa.easter.video.maker.R;
import dream.villa.easter.video.maker.SelectionListNew;
import dream.villa.easter.video.maker.Settings;
import dream.villa.easter.video.maker.TimeAlarm;
import dream.villa.easter.video.maker.medialibrary.NavigationActivity;
import dream.villa.easter.video.maker.medialibraryvideo.OutputAdapterVideo;
import dream.villa.easter.video.maker.medialibraryvideo.OutputVideoActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends RuntimePermissionsActivity implements
		View.OnClickListener, MitTrendingAds.OnMitTrendingAdsLoad,
		MitGridAds.OnMitAdsLoad {
	/**
	 * Request code checked in onActivityResult; a RESULT_OK result is handled the same way as the
	 * picker's 1012 result, passing its "data" extra on to SelectionListNew.
	 */
	private static final int GOOGLE_IMAGE_REQUEST = 1212;
	public static OutputAdapterVideo mGridAdapterVideoOutput;
	/**
	 * Static handle to the most recently created activity, assigned in onCreate.
	 */
	public static MainActivity instance = null;
	public Cursor imagecursor;
	/**
	 * Result of the last checkMemory call; it stays false when the storage query throws.
	 */
	boolean isMemoryAvailable;
	LinearLayout layouttreandingapp, layoutrateus, layoutexit,
			layoutshareapp, layout_morapps;
	TextView layoutPrivacyPolicy;
	public static View adViewLayout = null, adViewExitLayout = null;
	MitGridAds mitAdsLibs;
	ArrayList<AdsDataGetSet> arrayListTrendingApps;
	public static boolean facebookAdsFlag = false;
	OnBackAdsDialog onBackAdsDialog;
	ConnectionDetector cd;
	OnTrendingAdsDialog onTrendingAdsDialog;
	GridView adsGridView;
	Activity mContext;
	Settings settings;
	/**
	 * Set once progressBar launches the progress screen, so onCreate followed by onResume starts
	 * it only once; it is cleared in onCreate and in onPermissionsGranted.
	 */
	boolean startactivity = false;
	/**
	 * Set by selectImages; onPermissionsGranted opens the picker only while it is true.
	 */
	boolean activityNext = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		startGalleryCheck();
		// Settings must be loaded here, before progressBar below reads its dialog flag.
		settings = Settings.getSettings(this);
		settings.setGoogleSearchingFlag(false);
		startactivity = false;
		// The flag is set true and then tested right away, so setQueryFireTime runs on every
		// onCreate and the flag ends up false.
		MyResources.activity = true;
		instance = MainActivity.this;
		setRepeatAlarm();
		// Uses the 225 MB threshold; when space is low, the alert appears over the home screen.
		checkMemory(true);
		if (MyResources.activity) {
			MyResources.setQueryFireTime(MainActivity.this);
			MyResources.activity = false;
		}
		// Launches the progress screen if a conversion is still running; onResume repeats this
		// check.
		if (MyResources.isVideoConversionProgress) {
			progressBar();
		}
		findId();
		// mContext is assigned before the helpers below take it, and onClick and the ads grid also
		// use it.
		mContext = this;
		mitAdsLibs = new MitGridAds(mContext);
		onBackAdsDialog = new OnBackAdsDialog(mContext);
		cd = new ConnectionDetector(mContext);
		onTrendingAdsDialog = new OnTrendingAdsDialog(mContext);
	}

	private void findId() {
		layouttreandingapp = findViewById(R.id.layout_trending);
		layouttreandingapp.setOnClickListener(this);

		layoutrateus = findViewById(R.id.layout_Rateus);
		layoutrateus.setOnClickListener(this);

		layoutshareapp = findViewById(R.id.layout_share);
		adsGridView = findViewById(R.id.ads_gridview);
		layoutshareapp.setOnClickListener(this);

		layoutexit = findViewById(R.id.layout_exit);
		layout_morapps = findViewById(R.id.layout_morapps);
		layoutexit.setOnClickListener(this);
		layout_morapps.setOnClickListener(this);

		layoutPrivacyPolicy= findViewById(R.id.privacy);
		layoutPrivacyPolicy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_trending:
			// ===============On Trending ================
			if (onTrendingAdsDialog != null)
				onTrendingAdsDialog.showOnTrendingAdsDialog();
			break;
		case R.id.layout_Rateus:
			// === RATE US ===

			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(Constant.RATE_APP_LINK));
			startActivity(intent);
			break;
		case R.id.layout_share:
			// =========== share app ===========
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/*");
			sendIntent.putExtra(Intent.EXTRA_TEXT, Constant.strShareText);
			// The chooser launch is wrapped so that a failure only prints a stack trace.
			try {
				startActivity(Intent.createChooser(sendIntent, "Share App"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.layout_exit:
			if (onBackAdsDialog != null)
				onBackAdsDialog.showOnBackAdsDialog();
			break;
		case R.id.layout_morapps:
			PlayStoreGo.onClickMoreApps(mContext);
			break;
		case R.id.privacy:
			// Without a connection the tap does nothing, and no message is shown.
			if (cd.isConnectingToInternet()) {
				String urlMyLink=getString(R.string.privacy_url);
				 intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlMyLink));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPermissionsGranted(final int requestCode) {
		switch (requestCode) {
		case GALLERY_REQUEST:
			// Opens NavigationActivity for result 1012 only when selectImages has set
			// activityNext; resetting startactivity lets progressBar launch the progress screen
			// again later.
			if (activityNext) {
				startactivity = false;
				startActivityForResult(new Intent(this,
						NavigationActivity.class), 1012);
			} else if (activityNext)
				startActivity(new Intent(this, OutputVideoActivity.class));

			break;
		}
	}

	@Override
	public void onPermissionsDenied(final int requestCode) {

	}

	/**
	 * Marks that the image picker should open next and runs the gallery check.
	 *
	 * @param view The view from the Layout that was clicked.
	 */
	public void selectImages(View view) {
		activityNext = true;
		startGalleryCheck();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check which request we're responding to
		if (requestCode == 1012) {
			if (resultCode == RESULT_OK) {
				Intent i = new Intent(this, SelectionListNew.class);
				// Only the "data" string extra from the picker's result is copied into the
				// SelectionListNew intent.
				i.putExtra("data", data.getStringExtra("data"));
				startActivity(i);

			}
		}
		if (requestCode == GOOGLE_IMAGE_REQUEST) {
			if (resultCode == RESULT_OK) {
				Intent i = new Intent(this, SelectionListNew.class);
				i.putExtra("data", data.getStringExtra("data"));
				startActivity(i);

			}
		}
		// 3231 is the progress screen; when it returns RESULT_OK, the home screen closes as well.
		if (requestCode == 3231) {
			if (resultCode == RESULT_OK)
				finish();
		}
	}

	/**
	 * Runs the gallery check and opens the list of output videos.
	 *
	 * @param view The view from the Layout that was clicked.
	 */
	public void displayList(View view) {
		startGalleryCheck();

		// The output list is started unconditionally, right after the gallery check call.
		startActivity(new Intent(MainActivity.this, OutputVideoActivity.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps are freed only when no conversion is in progress; otherwise the shared lists are
		// left intact.
		if (!MyResources.isVideoConversionProgress) {
			try {
				// The same index i is used for both lists, so they are expected to hold matching
				// entries; any exception is swallowed, which also skips the clearing below.
				for (int i = 0; i < DisplayThumbnails.actualBitmapList.size(); i++) {
					if (!DisplayThumbnails.actualBitmapList.get(i)
							.isRecycled()) {
						DisplayThumbnails.actualBitmapList.get(i).recycle();
						DisplayThumbnails.thumbnailBitmapList.get(i).recycle();
					}
				}
				if (!DisplayThumbnails.actualBitmapList.isEmpty()) {
					DisplayThumbnails.actualBitmapList.clear();
					DisplayThumbnails.thumbnailBitmapList.clear();
				}
			} catch (Exception e) {

			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The startactivity guard in progressBar keeps this from relaunching a screen already
		// started in onCreate.
		if (MyResources.isVideoConversionProgress) {
			progressBar();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Checks the free external storage space. Memory counts as available above
	 * 225 MB when withOutputFile is set, otherwise above 30 MB; if not, the
	 * low memory alert is shown.
	 *
	 * @param withOutputFile whether the larger threshold applies
	 */
	private void checkMemory(boolean withOutputFile) {
		long size;
		long MB;
		isMemoryAvailable = false;
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			// Both factors are widened to long before multiplying, so large volumes do not
			// overflow int.
			size = ((long) stat.getAvailableBlocks() * (long) stat
					.getBlockSize());
			// Converts bytes to whole MB by integer division: 60000 free blocks of 4096 bytes give
			// 245760000 bytes, which is 234 MB, above the 225 MB threshold.
			MB = size / 1048576;
			if (withOutputFile) {
				if (MB > 225) {
					isMemoryAvailable = true;
				} else {
					isMemoryAvailable = false;
					memoryAlert();
				}
			} else {
				if (MB > 30) {
					isMemoryAvailable = true;
				} else {
					isMemoryAvailable = false;
					memoryAlert();
				}
			}
		} catch (Exception e) {
			// A failed storage query marks memory unavailable but shows no alert.
			isMemoryAvailable = false;
		}
	}

	/**
	 * Displays the low memory alert with two buttons, one to continue and
	 * another to exit.
	 */
	public void memoryAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivity.this);
		builder.setTitle("Warning!");
		builder.setIcon(R.mipmap.app_icon); // sets alert_simple icon
		// The dialog is not cancelable, so the user must pick Continue Anyway or Cancel.
		builder.setCancelable(false);
		builder.setMessage("Low Memory.\n\nPlease create more space in your device.");
		builder.setPositiveButton("Continue Anyway",
				new DialogInterface.OnClickListener() {

					@Override
					@SuppressLint("WrongConstant")
					public void onClick(DialogInterface dialog, int id) {
						// While a conversion runs, only a toast appears; otherwise the image
						// picker opens with request 1012.
						if (MyResources.isVideoConversionProgress)
							Toast.makeText(MainActivity.this,
									"Video is getting processed, Please check your notification.",
									Toast.LENGTH_SHORT).show();
						else
							startActivityForResult(new Intent(MainActivity.this,
									NavigationActivity.class), 1012);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Cancel closes the home screen entirely.
						MainActivity.this.finish();
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	@SuppressLint("WrongConstant")
	private void setRepeatAlarm() {
		// Any failure while scheduling is ignored; request code 0 with FLAG_CANCEL_CURRENT cancels
		// a matching earlier PendingIntent before the new one is made.
		try {
			Calendar cal = Calendar.getInstance();
			AlarmManager am = (AlarmManager) this
					.getSystemService(Context.ALARM_SERVICE);
			// HOUR combined with AM_PM set to PM gives 3:00:00 PM today, and the first alarm fires
			// 15 days after that moment.
			cal.set(Calendar.HOUR, 3);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.AM_PM, Calendar.PM);
			// repeats every 15 days
			am.setRepeating(
					AlarmManager.RTC,
					cal.getTimeInMillis()
							+ 1296000000L,
					1296000000L,
					PendingIntent.getBroadcast(this, 0, new Intent(this,
							TimeAlarm.class),
							PendingIntent.FLAG_CANCEL_CURRENT));

		} catch (Exception e) {

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Requests a garbage collection on each start; both branches make the same kind of
		// request.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Runtime.getRuntime().gc();
		} else {
			System.gc();
		}
		// Calls setQueryFireTime only if the static flag has been set true again since onCreate
		// cleared it.
		if (MyResources.activity) {
			MyResources.setQueryFireTime(MainActivity.this);
			MyResources.activity = false;
		}

	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back never closes the activity directly; the dialog handles it
		// instead.
		if (onBackAdsDialog != null)
			onBackAdsDialog.showOnBackAdsDialog();
	}

	@Override
	public void onMitGridLoading(final ArrayList<AdsDataGetSet> arrayList) {
		// A null list leaves the grid's visibility unchanged.
		if (arrayList != null) {
			adsGridView.setVisibility(View.VISIBLE);
			// Create the adapter to convert the array to views
			AdsGridAdapter gridViewAdapter = new AdsGridAdapter(
					mContext,
					R.layout.ads_griditem, arrayList);
			// Attach the adapter to a Gridview
			adsGridView.setAdapter(gridViewAdapter);
			adsGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {

							// The clicked position indexes the same list that was given to the
							// adapter, and that item's package name opens in the Play Store.
							String strPackageName = arrayList.get(position)
									.getPackage_name();
							PlayStoreGo.onClickToGoPlayStore(
									mContext,
									strPackageName);
						}
					});
		}
	}

	@Override
	public void onMitTrendingLoading(
			ArrayList<AdsDataGetSet> arrayListTrendingApps) {
		this.arrayListTrendingApps = arrayListTrendingApps;
	}

	public void progressBar() {
		// Launches the progress screen for request 3231 only when the settings flag allows it and
		// this instance has not launched it yet.
		if (settings.get_dialog_genration_display() && !startactivity) {
			startActivityForResult(new Intent(this,
					ActivityProgressShow.class), 3231);
			startactivity = true;
		}

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs MultiDex on the base context as soon as it is attached, before onCreate runs.
		MultiDex.install(base);
	}
}
