package dream.villa.easter.video.maker;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The selected images, decoded, and their thumbnails, in the same order.
 */
public class DisplayThumbnails {
	/**
	 * Index i in both lists is the same image, so add to and clear both lists together.
	 */
	public static ArrayList<Bitmap> actualBitmapList = new ArrayList<>();
	public static ArrayList<Bitmap> thumbnailBitmapList = new ArrayList<>();
}
