package com.sollevia.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Bitmap loading with three tiers: a soft-reference memory map, a file cache named after the
 * URL-encoded URL, and the network.
 */
public class ImageUtils {
	private static final boolean FLAG_USE_DISK_CACHE = true; // The cache on disk.
	private static boolean sFlagDecodeBitmapWithSkia = true; // Decode the bitmap using skia.
	private static int sIOBufferSize = 4 * 1024; // Use by memory copy.

	// Bitmap related stuff
	private static Bitmap.CompressFormat sBitmapFormatOnDiskCache = Bitmap.CompressFormat.JPEG;
	private static int sBitmapQualityOnDiskCache = 100;

	//Maximum bitmap related stuff.
	private static int sMaxBitmapSize = 5000000; //By default the maximum image is 5 MB.
	private static boolean sCheckImageSizeBeforeDownload = false; //By default, This feature is disabled.

	private static final String DIR_THUMBS = "thumbs";
	private static final String DIR_IMAGES = "images";

	@Deprecated
	public static void setDecodeBitmapWithSkipa(boolean value) {
		sFlagDecodeBitmapWithSkia = value;
	}

	/**
	 * Sets whether bitmaps are decoded directly from the stream.
	 * @param useSkia
	 */
	public static void setDecodeBitmapWithSkia(boolean useSkia) {
		sFlagDecodeBitmapWithSkia = useSkia;
	}

	public static void setBitmapCompressionFormatOnDisk(Bitmap.CompressFormat format) {
		sBitmapFormatOnDiskCache = format;
	}

	public static void setBitmapQualityOnDisk(int quality) {
		sBitmapQualityOnDiskCache = quality;
	}
	
	@Deprecated //use BitmapUtils.setMaxImageSize
	public static void setMaxBitmap(int maxBitmapSize) {
		sMaxBitmapSize = maxBitmapSize;
		BitmapUtils.setMaxImageSize(maxBitmapSize);
	}
	
	@Deprecated //use BitmapUtils.setCheckImageSizeBeforeDownload
	public static void checkBitmapSizeBeforeDownload(boolean check) {
		sCheckImageSizeBeforeDownload = check;
		BitmapUtils.setCheckImageSizeBeforeDownload(check);
	}

	/**
	 * A plain HashMap, so it is not synchronized. Entries whose bitmap has been collected stay in
	 * the map and read back as null.
	 */
	private static final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Returns the bitmap from the url.
	 * The bitmap will be first obtained from the in-memory
	 * cache, then from the disk cache and finally
	 * from the web.
	 *
	 * @param url
	 * @return
	 */
	public static Bitmap getBitmap(String url, Context context) {

		Bitmap bitmap = getImageFromMemoryCache(url);

		if (bitmap == null) {
			if (FLAG_USE_DISK_CACHE) {
				bitmap = getImageFromDiskCache(url, context);
			}
			if (bitmap == null) {
				bitmap = loadBitmapFromUrl(url);
				if (bitmap != null) {
					setImageInMemoryCache(url, bitmap);
					if (FLAG_USE_DISK_CACHE) {
						setImageInDiskCache(url, bitmap, context);
					}
				}
			} else {
				// This is always true here, because the else branch is only reached with a
				// non-null bitmap.
				if (bitmap != null) {
					setImageInMemoryCache(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Get the image from the memory cache and the disk cache.
	 * @param id The id of the image.
	 */
	public static Bitmap getImageFromCache(String id, Context context) {
		return getImageFromCache(id, context, true);
	}

	/**
	 * Get the image from the memory cache and the optional disk cache.
	 * @param id The id of the image.
	 * @param useDiskCache True will try to retrieve the image from the disk cache.
	 */
	public static Bitmap getImageFromCache(String id, Context context, boolean useDiskCache) {
		Bitmap bitmap = getImageFromMemoryCache(id);
		if (bitmap == null && useDiskCache == true) {
			bitmap = getImageFromDiskCache(id, context);

			if (bitmap != null) {
				setImageInMemoryCache(id, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * This image get the image from the memory
	 * cache.
	 *
	 * @param url
	 * @return
	 */
	public static Bitmap getImageFromMemoryCache(String url) {
		SoftReference<Bitmap> ref = imageCache.get(url);
		Bitmap bitmap = null;
		if (ref != null) {
			bitmap = ref.get();
		}
		return bitmap;
	}

	/**
	 * Set the image in the memory cache.
	 *
	 * @param url
	 * @param bitmap
	 */
	public static void setImageInMemoryCache(String url, Bitmap bitmap) {
		imageCache.put(url, new SoftReference<Bitmap>(bitmap));
	}

	/**
	 * Tries to load the image from the disk cache.
	 * The url is encoded to form the file name.
	 *  @param url
	 * @param context
	 */
	public static Bitmap getImageFromDiskCache(String url, Context context) {
		Bitmap bitmap = null;
		File cachedir = context.getCacheDir();

		// Encode the url
		url = URLEncoder.encode(url);
		File file = new File(cachedir, url);

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			bitmap = loadBitmapFromInputStream(fis);
		} catch (FileNotFoundException e) {

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {

				}
			}
		}
		return bitmap;
	}

	/**
	 * Gets the image from the disk cache with the correct sub directory corresponding 
	 * to the isThumb flag
	 * @param url
	 * @param context
	 * @param isThumb
	 * @return
	 */
	public static Bitmap getImageFromDiskCache(String url, Context context, boolean isThumb) {
		Bitmap bitmap = null;

		String path;
		if (isThumb) {
			path = DIR_THUMBS;
		} else {
			path = DIR_IMAGES;
		}

		File cachedir = new File(context.getCacheDir(), path);

		// Encode the url
		url = URLEncoder.encode(url);
		File file = new File(cachedir, url);

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			bitmap = loadBitmapFromInputStream(fis);
		} catch (FileNotFoundException e) {

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {

				}
			}
		}
		return bitmap;
	}

	/**
	 * Store the image to the disk cache.
	 *
	 * @param url
	 * @param bitmap
	 * @param context
	 */
	public static void setImageInDiskCache(String url, Bitmap bitmap, Context context) {
		File cachedir = context.getCacheDir();

		// Encode the url
		url = URLEncoder.encode(url);
		File file = new File(cachedir, url);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// The default is JPEG at quality 100, so transparency is lost on disk.
			bitmap.compress(sBitmapFormatOnDiskCache, sBitmapQualityOnDiskCache, fos);
			fos.flush();
		} catch (IOException e) {

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {

				}
			}
		}
	}

	/**
	 * Stores the image to the disk cache with the correct sub directory corresponding 
	 * to the isThumb flag
	 *
	 * @param url
	 * @param bitmap
	 * @param context
	 */
	public static void setImageInDiskCache(String url, Bitmap bitmap, Context context, boolean isThumb) {
		String path;
		if (isThumb) {
			path = DIR_THUMBS;
		} else {
			path = DIR_IMAGES;
		}

		File cachedir = new File(context.getCacheDir(), path);

		// mkdir creates only the last level. This works because the cache directory itself already
		// exists.
		if (!cachedir.exists()) {
			cachedir.mkdir();
		}

		// Encode the url
		url = URLEncoder.encode(url);
		File file = new File(cachedir, url);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(sBitmapFormatOnDiskCache, sBitmapQualityOnDiskCache, fos);
			fos.flush();
		} catch (IOException e) {

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {

				}
			}
		}
	}

	/**
	 * Store the content of the input stream to the disk cache.
	 *
	 * @param url
	 * @param context
	 */
	public static void setImageInDiskCache(String url, Context context) {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		File cachedir = context.getCacheDir();

		// Encode the url
		String fileName = URLEncoder.encode(url);
		File file = new File(cachedir, fileName);

		try {
			URL aURL = new URL(url);
			inputStream = aURL.openConnection().getInputStream();
			outputStream = new FileOutputStream(file);
			byte[] b = new byte[sIOBufferSize];
			while (true) {
				int read = inputStream.read(b);
				if (read == -1) {
					break;
				}
				outputStream.write(b, 0, read);
			}
			outputStream.flush();
		} catch (MalformedURLException e) {

		} catch (IOException e) {

		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}

		// We check to be sure the stored image is a bitmap.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), o);
		// A failed or partial download also lands here: the file is deleted and a RuntimeException
		// is thrown.
		if (o.outHeight <= 0 || o.outWidth <= 0) {
			file.delete();
			throw new RuntimeException(url + " is not a bitmap.");
		}
	}


	/**
	 * Loads the bitmap from the inputStream. The input stream
	 * is left open.
	 *
	 * @param inputStream
	 */
	public static Bitmap loadBitmapFromInputStream(InputStream inputStream) {
		Bitmap bitmap = null;
		ByteArrayOutputStream outputStream = null;

		try {
			if (sFlagDecodeBitmapWithSkia) {
				bitmap = BitmapFactory.decodeStream(inputStream);
			} else {
				outputStream = new ByteArrayOutputStream();
				FileUtils.copyStream(inputStream, outputStream, sIOBufferSize);
				outputStream.flush();

				byte[] bytes = outputStream.toByteArray();
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		} catch (IOException e) {

		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	/**
	 * Try to download the bitmap from the url
	 * and creates a bitmap.
	 *
	 * @param url
	 * @return
	 */
	public static Bitmap loadBitmapFromUrl(String url) {
		Bitmap bitmap = null;
		InputStream inputStream = null;

		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			inputStream = conn.getInputStream();
			// The size check opens a second connection of its own, so an image that passes is
			// fetched twice.
			if ((!sCheckImageSizeBeforeDownload)
					|| isImageSizeSmallEnough(url)){
				bitmap = loadBitmapFromInputStream(inputStream);
			}
		} catch (MalformedURLException e) {

		} catch (IOException e) {

		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	/**
	 * Try to download the bitmap from the url
	 * and creates a scaled bitmap.
	 *
	 * @param url
	 * @return
	 */
	public static Bitmap loadBitmapFromUrl(String url, int reqWidth,
										   int reqHeight) {
		Bitmap bitmap = null;

		BufferedInputStream inputStream = null;

		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			inputStream = new BufferedInputStream(conn.getInputStream());
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// A bounds-only decode consumes the stream, so the decode that follows has to open a
			// new connection.
			BitmapFactory.decodeStream(inputStream, null, options);

			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;
			// This assumes 4 bytes per pixel. For example, 1000x1000 gives 4,000,000, which is
			// under the 5,000,000 default. Very large dimensions can overflow int.
			int bitmapSize = imageHeight * imageWidth * 4;

			// We check the image is not too big.
			if (sCheckImageSizeBeforeDownload && (bitmapSize >= sMaxBitmapSize)) {
				DebugLog.e("The downloaded image size : " + bitmapSize + " exceeds the maximum image size :"
						+ sMaxBitmapSize);
			} else {
				if (inputStream != null) {
					inputStream.close();
				}

				inputStream = new BufferedInputStream(aURL.openConnection().getInputStream());
				options.inJustDecodeBounds = false;
				options.inSampleSize = calculateInSampleSize(options, reqWidth,
						reqHeight);

				bitmap = BitmapFactory
						.decodeStream(inputStream, null, options);
			}
		} catch (MalformedURLException e) {

		} catch (IOException e) {

		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	/**
	 * Executes a HTTP-request to get image-metadata
	 * and checks that the image is not too large.
	 *
	 * @param url URL of the image to be checked.
	 * @return True if the decoded image size is below the maximum size.
	 * @throws IOException Could not open connection to server.
	 */
	private static boolean isImageSizeSmallEnough(String url)
			throws IOException {
		boolean valid = true;
		URL aURL = new URL(url);
		URLConnection conn = aURL.openConnection();
		InputStream inputStream = conn.getInputStream();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(inputStream, null, options);
		} finally {
			inputStream.close();
		}

		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		int bitmapSize = imageHeight * imageWidth * 4;

		// We check the image is not too big.
		if (bitmapSize >= sMaxBitmapSize) {
			DebugLog.e("The downloaded image size : "
					+ bitmapSize
					+ " exceeds the maximum image size :"
					+ sMaxBitmapSize);
			valid = false;
		}

		return valid;
	}

	// Computes the sample size used to decode a scaled bitmap.
	private static int calculateInSampleSize(

			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// The rounding is based on the shorter side. For example, height 2000 with reqHeight 500
		// gives 4. Rounding can produce 0, which the decoder treats as 1.
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * Clear the image in the cache.
	 *
	 * @param context
	 * @param url
	 */
	public static void clearImageInCache(Context context, String url) {
		imageCache.remove(url);
		File cachedir = context.getCacheDir();

		// Encode the url
		url = URLEncoder.encode(url);
		File file = new File(cachedir, url);

		file.delete();
	}

}
