/*
 * Text view that shows its text in the Roman font asset named below, with each constructor only
 * forwarding to the base class, which loads and applies that font while the view is built.
 */
package fr.m6.turbo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link TextView} which uses the font {@code HelveticaNeueLTStd-Roman}.
 * 
 */
public class GeneralTextView extends CustomFontTextView {
	public GeneralTextView(Context context) {
		super(context);
	}

	public GeneralTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GeneralTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public String getFontAssetPath() {
		return "fonts/HelveticaNeueLTStd-Roman.otf";
	}
}
