/*
 * Measures and empties the app's cache directory. Sizes are rounded up to whole clusters, 4096
 * bytes by default, to approximate space used on disk. convert turns a byte count into a
 * 1024-based string with two decimals.
 */
package com.sollevia.common.util;

import android.content.Context;

import java.io.File;

public class CacheUtils {
	
	/**
	 * Indexed by how many times the size was divided by 1024.
	 */
	private static final String [] UNITS = { 
		"o",
		"kio",
		"Mio",
		"Gio"
	};
	
	public static void clearApplicationCache(final Context context) {
		final File dir = context.getCacheDir();
		if (dir != null && dir.isDirectory()) {
			clearDirectory(dir);
		}
	}

	/**
	 * Returns true only when every entry and then dir itself were deleted. Through
	 * clearApplicationCache this removes the cache directory too. A null listing (not a directory,
	 * or an I/O error) returns true.
	 */
	public static boolean clearDirectory(final File dir) {
		final File[] contents = dir.listFiles();
		if (contents != null) {
			// count tracks the entries still left after deletion attempts.
			int count = contents.length;
			for (int i = 0; i < contents.length; i++) {
				if (contents[i].isDirectory()) {
					if (clearDirectory(contents[i])) {
						count--;
					}
				} else {
					if (contents[i].delete()) {
						count--;
					}
				}
			}
			// the directory itself is only removed once all of its entries are gone
			return count == 0 && dir.delete();
		}		
		return true;
	}
	
	public static long getApplicationCacheSize(final Context context) {
		return getApplicationCacheSize(context, 4096);
	}
	
	public static long getApplicationCacheSize(final Context context, final long clusterSize) {
		long size = 0;
		final File dir = context.getCacheDir();
		if (dir != null && dir.isDirectory()) {
			size = getDirectorySize(dir, clusterSize);
		}
		return size;
	}
	
	public static long getDirectorySize(final File dir, final long clusterSize) {
		long size = 0;
		final File[] contents = dir.listFiles();
		if (contents != null) {			 
			for (int i = 0; i < contents.length; i++) {
				if (contents[i].isDirectory()) {
					size += getDirectorySize(contents[i], clusterSize);
				} else {
					final File file = contents[i];
					// Rounds up to whole clusters. For example, a 5000-byte file with 4096-byte
					// clusters counts as 2 clusters, or 8192 bytes, and an empty file counts as 0.
					long clusterCount = file.length() / clusterSize + (file.length() % clusterSize > 0 ? 1 : 0L);
					size += clusterCount * clusterSize;
				}
			}
		} 
		
		return size;
	}
	
	public static String convert(final long size) {
		float fsize = size;
		int current = 1;
		// For example, 1536 becomes "1.50 kio". Units stop at Gio, so 5 TiB prints as "5120.00
		// Gio". The decimal separator follows the default locale.
		while (current < UNITS.length && fsize >= 1024) {
			fsize /= 1024;
			current++;
		}
		return String.format("%1.2f %s", fsize, UNITS[current-1]);
	}
}
