package dream.villa.easter.video.maker.temp;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Asks for the storage read permission and reports the answer to the subclass by request code.
 */
public abstract class RuntimePermissionsActivity extends Activity {
	/**
	 * Only a request code for matching the answer to the request.
	 */
	protected static final int GALLERY_REQUEST = 200;

	/**
	 * Reports a grant at once when the permission is already held, otherwise asks for it.
	 */
	public void startGalleryCheck() {
		// Below Android M, permissions are granted at install, so the grant is reported at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, GALLERY_REQUEST);
		} else {
			onPermissionsGranted(GALLERY_REQUEST);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Empty grantResults, as when the request is cancelled, counts as denied. Only the first
		// permission is checked.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			onPermissionsGranted(requestCode);
		} else {
			onPermissionsDenied(requestCode);
		}
	}

	public abstract void onPermissionsGranted(int requestCode);

	public abstract void onPermissionsDenied(int requestCode);
}
