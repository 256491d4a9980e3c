/*
 * Keeps a lazily filled cache of typefaces loaded from the app's assets, and two shared
 * transformation methods that change only how text is shown, not the text stored in the widget.
 */
package com.sollevia.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TextWidgetUtils {

	private TextWidgetUtils() {}

	/**
	 * Keyed by the asset path given to getTypeFace; entries are never removed, so a loaded font is
	 * reused for the life of the process.
	 */
	private static Map<String, Typeface> mTypefaceCache = new HashMap<String, Typeface>();

	public static Typeface getTypeFace(final Context context, final String fontName) {
		final Typeface tf;

		// A null or empty name gives null rather than a default typeface, so callers must handle
		// null.
		if (TextUtils.isEmpty(fontName)) {
			tf = null;
		} else {
			final Typeface cachedTypeface = mTypefaceCache.get(fontName);

			if (cachedTypeface == null) {
				tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), fontName);
				mTypefaceCache.put(fontName, tf);
			} else {
				tf = cachedTypeface;
			}
		}

		return tf;
	}

	/**
	 * One shared instance that uppercases with the default locale each time text is shown, e.g.
	 * "abc" is displayed as "ABC".
	 */
	private static final TransformationMethod uppercaseTransformationMethod = new TransformationMethod() {

		@Override
		public CharSequence getTransformation(final CharSequence source, final View view) {
			return source.toString().toUpperCase(Locale.getDefault());
		}

		@Override
		public void onFocusChanged(final View view, final CharSequence sourceText, final boolean focused, final int direction,
				final Rect previouslyFocusedRect) {
		}
	};

	public static TransformationMethod getUppercaseTransformationMethod() {
		return uppercaseTransformationMethod;
	}

	private static final TransformationMethod capitalizeTransformationMethod = new TransformationMethod() {

		@Override
		public CharSequence getTransformation(final CharSequence sequence, final View view) {
			// Only the first character is uppercased, e.g. "hello World" shows as "Hello World";
			// empty text is returned unchanged because it has no first character.
			if (sequence.length() > 0) {
				final char[] result = sequence.toString().toCharArray();
				result[0] = Character.toUpperCase(result[0]);
				return new String(result);
			} else {
				return sequence;
			}
		}

		@Override
		public void onFocusChanged(final View view, final CharSequence sourceText, final boolean focused, final int direction,
				final Rect previouslyFocusedRect) {
		}
	};

	public static TransformationMethod getCapitalizeTransformationMethod() {
		return capitalizeTransformationMethod;
	}

}
