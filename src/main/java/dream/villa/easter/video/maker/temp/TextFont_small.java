/*
 * A text view that switches to a font file bundled in the app's assets when it is inflated from
 * layout XML. Every constructor goes through init; the code-only constructor passes null, so views
 * built in code keep the default typeface.
 */
package dream.villa.easter.video.maker.temp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import dream.villa.easter.video.maker.R;

public class TextFont_small extends AppCompatTextView{
	public TextFont_small(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public TextFont_small(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TextFont_small(Context context) {
		super(context);
		init(null);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			// The styled attributes are obtained and recycled, but no value is read from them; the
			// asset font is applied whenever attrs is non-null.
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
			// A new Typeface is loaded from the assets for each view instance.
			Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "TCM_____.TTF");
			setTypeface(myTypeface);
			a.recycle();
		}
	}
}
