package fr.m6.turbo.helper;

import android.content.Context;
import android.widget.Toast;

import fr.m6.turbo.R;

/**
 * Helper class to facilitate UI tasks.
 */
public class UiHelper {

	/**
	 * Private constructor to prevent instantiation.
	 */
	private UiHelper() {
	}

	/**
	 * Display an error to the user ({@link android.widget.Toast}).
	 *
	 * @param context the {@link android.content.Context} where the toast will be in
	 * @param message the message to display
	 */
	public static void showError(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Display an error to the user ({@link android.widget.Toast}).
	 *
	 * @param context the {@link android.content.Context} where the toast will be in
	 * @param resId   the {@link java.lang.String} message resource id
	 */
	public static void showError(Context context, int resId) {
		// The resource is resolved with the given context, so the message follows that context's
		// locale.
		showError(context, context.getString(resId));
	}

	/**
	 * Display an error to the user ({@link android.widget.Toast}).
	 *
	 * @param context the {@link android.content.Context} where the toast will be in
	 */
	public static void showNetworkError(Context context) {
		// Always shows the generic data-unavailable message, whatever the real cause of the
		// failure.
		showError(context, R.string.error_data_unavailable);
	}
}
