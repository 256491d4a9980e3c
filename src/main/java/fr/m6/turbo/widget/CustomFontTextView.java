/*
 * Base text view that loads a typeface from the app's assets at a path each subclass supplies and
 * applies it while the view is built, passing along a style from the layout's android textStyle
 * attribute when one is set.
 */
package fr.m6.turbo.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public abstract class CustomFontTextView extends TextView {
	private static final String TAG = "CustomFontTextView";
	
	public CustomFontTextView(Context context) {
		super(context);
		init(-1);
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(getTextStyle(attrs));
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(getTextStyle(attrs));
	}

	private int getTextStyle(AttributeSet attrs) {
		return attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", -1);
	}

	private void init(int textStyle) {
		try {
			// getFontAssetPath runs from inside the base constructor, before subclass fields are
			// set, so subclasses must return a constant.
			Typeface font = Typeface.createFromAsset(getContext().getAssets(), getFontAssetPath());
			// -1 means no text style was given
			if (textStyle == -1) {
				setTypeface(font);
			} else {
				setTypeface(font, textStyle);
			}
		} catch (Exception e) {
			// A missing or unreadable asset is only logged, and the view keeps its default
			// typeface.
			Log.e(TAG, "Error while setting custom font " + getFontAssetPath(), e);
		}
	}

	/**
	 * Retrieves the font asset path of this {@link TextView}.
	 * 
	 * @return {@link String} font asset path
	 */
	protected abstract String getFontAssetPath();
}
