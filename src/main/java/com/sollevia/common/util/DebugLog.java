/*
 * Static logging hooks called by the other utilities. printViewHierarchy walks from a view's
 * parent up to the root and passes one line per ancestor, giving its class and id, to d.
 */
package com.sollevia.common.util;

import android.view.View;
import android.view.ViewParent;

public class DebugLog {

	public static void log(final int level, final String message) {
	}

	public static void d(final String message) {
	}
	
	public static void e(final String message) {
	}
	
	public static void i(final String message) {
	}
	
	public static void printStackTrace(final Exception e) {
	}

	public static void printViewHierarchy(final View view) {
		ViewParent parent = view.getParent();
		while (parent != null) {
			// -2 marks non-View parents and stays distinct from View.NO_ID (-1).
			int id = -2;
			if (parent instanceof View) {
				id = ((View) parent).getId();
			}

			final String log = String.format("view=%s,id=%d", parent.getClass().toString(), id);
			DebugLog.d(log);
			parent = parent.getParent();
		}
	}
}
