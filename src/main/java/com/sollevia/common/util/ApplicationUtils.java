/*
 * Answers questions about this app and other installed packages through the system PackageManager
 * and ActivityManager. It covers foreground state, whether an intent resolves, the debuggable
 * flag, the app label and whether a package is installed. Every method is static and keeps no
 * state. isApplicationVisible passes its own package name to isProcessVisible.
 */
package com.sollevia.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class ApplicationUtils {

	/**
	 * @return true if the current application is visible.
	 */
	public static boolean isApplicationVisible(final Context context) {
		final String packageName = context.getPackageName();		
		// The package name is used as the process name, so only a process running under the
		// default process name can match.
		return isProcessVisible(context, packageName);
	}	
	
	public static boolean isProcessVisible(Context context, final String packageName) {
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
		boolean isInForeground = false;
		for (final ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {			
			// The name must match exactly, so a process such as "pkg:remote" is never counted.
			// Only VISIBLE or FOREGROUND importance counts, while service or background importance
			// does not.
			if (processInfo.processName.equals(packageName) && (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE || processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
				isInForeground = true;
				break;
			}
		}
		return isInForeground;
	}
	
	/**
	 * @return true if an activity can handle the given intent. 
	 */
	public static boolean isIntentAvailable(final Context context, final Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY limits matches to activities declaring CATEGORY_DEFAULT, which are
		// the ones an implicit startActivity can launch.
		return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
	}
	
	/**
	 * @return true is the current application is in debug mode.
	 */
	public static boolean isDebugMode(final Context context) {
		// The flag comes from android:debuggable in the manifest or build config, and any nonzero
		// masked value means debuggable.
		return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
	}
	
	public static String getApplicationName(final Context context) {
	    final PackageManager packageManager = context.getPackageManager();
	    ApplicationInfo applicationInfo = null;
	    try {
	        applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
	    } catch (final PackageManager.NameNotFoundException ignore) { 
	    }
	    
	    // When the lookup throws NameNotFoundException, applicationInfo stays null and the method
	    // returns null instead of a label.
	    return applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo).toString() : null;
	}
	
	public static boolean isApplicationInstalled(final Context context,
			final String packageName) {
		final PackageManager pm = context.getPackageManager();			
		ApplicationInfo info = null;
		try {
			info = pm.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException ignore) { }
		// A package counts as installed exactly when the lookup succeeds without
		// NameNotFoundException.
		return info != null;
	}		
}
