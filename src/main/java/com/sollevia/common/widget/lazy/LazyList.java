package com.sollevia.common.widget.lazy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView base of the library's lists; each constructor calls init once, the hook subclasses
 * extend.
 */
public class LazyList extends ListView {

	public LazyList(Context context) {
		super(context);
		init(context);
	}

	public LazyList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LazyList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Runs inside the superclass constructor, before a subclass's field initializers, which can
	 * then overwrite what init assigned.
	 */
	protected void init(Context context) {
	}
}
