/*
 * Downloads and decodes images from URLs, reads image sizes, rescales bitmaps and reads or writes
 * bitmaps to files. The URL methods open the stream twice. A first pass with inJustDecodeBounds
 * reads only dimensions, used to reject large images or pick a sample size. A second, fresh stream
 * then decodes the pixels. The static size limit and check switch are shared by all callers.
 * Failures are logged through DebugLog and turned into a null result, except the file methods,
 * which rethrow IOException.
 */
package com.sollevia.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ResponseCache;
import java.net.URL;

public class BitmapUtils {

	/**
	 * Buffer size for the file streams and for draining a probed HTTP response.
	 */
	private static final int IO_BUFFER_SIZE = 8 * 1024;
	
	/**
	 * Limit in bytes, compared against width*height*4, at 4 bytes per pixel. For example, 1280x800
	 * gives exactly 4096000, which is rejected because the test is >=.
	 */
	private static int sMaxImageSize = 4096000;
	
	/**
	 * When true, the bounds probe runs even if a caller passes check=false.
	 */
	private static boolean sCheckImageSizeBeforeDownload = false;
		
	public BitmapUtils() {		
		// The HTTP keep-alive property is process-wide but is only set when an instance is
		// constructed. Calling the static methods alone never sets it.
		if (Build.VERSION.SDK_INT < 8) {
			// turn off HTTP keep-alive
			System.setProperty("http.keepAlive", "false");
		}
	}
	
	public static void setCheckImageSizeBeforeDownload(boolean check) {
		sCheckImageSizeBeforeDownload = check;
	}
	
	public static void setMaxImageSize(int maxImageSize) {
		sMaxImageSize = maxImageSize;
	}
	
	public static Bitmap getBitmapFromUrl(String origin, boolean check) {

		Bitmap bitmap = null;
		
		if (check || sCheckImageSizeBeforeDownload)	{
			BufferedInputStream in = null;
			try {
				in = new BufferedInputStream(new URL(origin).openStream());
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, options);
				
				// Estimates decoded memory as ARGB_8888. A 2000x1500 image gives 12,000,000, which
				// exceeds the default limit.
				int originSize = options.outHeight * options.outWidth * 4;
				if (originSize >= sMaxImageSize)	{
					DebugLog.d("Image size : " + originSize + " exceeds limit " + sMaxImageSize + " from url " + origin);
					return null;
				}
			} catch (Exception e) {
				DebugLog.printStackTrace(e);
				// Any probe failure, including network errors, returns null without attempting the
				// full download.
				return null;
			} finally {					
				try {
					in.close();
				} catch (Exception ignore) { }
			}
		}

		// A new stream is needed because the bounds decode has already consumed the first one.
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new URL(origin).openStream());
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;							
			// If the data cannot be decoded, bitmap stays null and null is returned.
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			DebugLog.printStackTrace(e);
		} finally {
			try {
				in.close();
			} catch (Exception ignore) { }
		}			

		return bitmap;
	}	
	
	public static Bitmap getBitmapFromUrl(String origin, int requestedWidth,
			int requestedHeight) {

		// The value only survives to the second decode if the probe succeeds, because otherwise
		// the method returns early.
		int inSampleSize = 0;
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new URL(origin).openStream());
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);

			inSampleSize = calculateInSampleSize(options, requestedWidth,
					requestedHeight);
			
			// Reads the rest of the response so the whole body passes through the installed cache
			// before the second request fetches the same URL.
			if (ResponseCache.getDefault() != null) {
				// consume the rest of the stream
				byte[] b = new byte[IO_BUFFER_SIZE];
				while (in.read(b) != -1)
					;
			}
		} catch (Exception e) {
			DebugLog.printStackTrace(e);
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception ignore) {}
		}

		BufferedInputStream finalIn = null;
		Bitmap bitmap = null;
		try {
			finalIn = new BufferedInputStream(new URL(origin).openStream());
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			bitmap = BitmapFactory.decodeStream(finalIn, null, options);
		} catch (Exception e) {
			DebugLog.printStackTrace(e);
		} finally {
			try {
				finalIn.close();
			} catch (Exception ignore) {}
		}
		
		return bitmap;
	}
	
	public static Point getBitmapSize(String fileLink) {		
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new URL(fileLink).openStream());
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			// If the header could not be decoded, the point holds BitmapFactory's failure values
			// rather than null.
			return new Point(options.outWidth, options.outHeight);
		} catch (Exception e) {
			DebugLog.printStackTrace(e);
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception ignore) {}
		}
	}	
	
	/**
	 * Rescales the bitmap when it exceeds the given bounds, keeping its aspect ratio:
	 * a landscape bitmap taller than the bounds, or any bitmap within the bounds width, is fitted to
	 * the bounds height (unless it is -1), any other to the bounds width.
	 * 
	 * @param bitmap The bitmap you want resized.
	 * @param boundsWidth The width of the bounds.
	 * @param boundsHeight The height of the bounds.
	 * @return The rescaled bitmap, or the given one if it already fits the bounds.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int boundsWidth, int boundsHeight) {

		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		// A boundsHeight of -1 means no height limit, so only the width is checked.
		if ((boundsHeight != -1 && imageHeight > boundsHeight) || imageWidth > boundsWidth) {

			float ratio;
			// Worked cases. 800x600 into 400x300 is landscape and too tall, so the ratio is
			// 300/600 = 0.5, giving 400x300. 300x900 into 400x600 fits the width, so the ratio is
			// 600/900, giving 200x600. 600x900 into 400x1000 uses the width ratio 400/600, giving
			// 400x600.
			if (boundsHeight != -1 && (imageWidth > imageHeight ? imageHeight > boundsHeight : imageWidth <= boundsWidth)) {
				ratio = (float) boundsHeight / (float) imageHeight;
			} else {
				ratio = (float) boundsWidth / (float) imageWidth;
			}
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(imageWidth * ratio), Math.round(imageHeight * ratio), true);
		}
		return bitmap;
	}	
	
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Returns 1 when the image already fits both requested sizes.
		if (height > reqHeight || width > reqWidth) {
			if (width > height && reqHeight > 0) {
				// For landscape images the height ratio is used. For example, 2000x1000 requested
				// at 500x500 gives round(1000/500) = 2. With reqHeight 0 it uses the width
				// instead, giving round(2000/500) = 4.
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}	
	
	public static Bitmap getBitmapFromFile(File file) throws IOException {
		Bitmap bmp = null;
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file), IO_BUFFER_SIZE);
			// An undecodable file gives a null bitmap rather than an exception.
			bmp = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			DebugLog.printStackTrace(e);
			// The exception is logged and then rethrown, and the finally block still closes the
			// stream.
			throw e;
		} finally {
			try {
				in.close();
			} catch (Exception ignore) {}
		}
		return bmp;
	}
	
	public static void saveBitmapToFile(File file, Bitmap image, Bitmap.CompressFormat format, int quality) throws IOException {
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file), IO_BUFFER_SIZE);
			// The quality argument only affects lossy formats such as JPEG.
			image.compress(format, quality, out);
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				// Closing the buffered stream flushes the remaining bytes to the file.
				out.close();
			} catch (Exception ignore) {}
		}
	}
	
}
