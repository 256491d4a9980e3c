package com.sollevia.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.sollevia.image.crop.CropImage;

import java.io.IOException;

/**
 * Helpers for picking, capturing, rotating and cropping images through system intents and the
 * media store.
 */
public class ImageImportUtils {

	/**
	 * Returns null when the resolver yields no cursor, no DATA column or no row; the path comes
	 * from the first row's DATA column.
	 */
	public static String getMediaStorePath(Activity activity, Uri uri) {
		String actualPath = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (columnIndex != -1 && cursor.moveToFirst()) {
				actualPath = cursor.getString(columnIndex);
			}
		}
		return actualPath;
	}

	public static String getPath(Activity activity, Uri uri) {
		String actualPath = getMediaStorePath(activity, uri);
		// URIs the media store cannot resolve, such as file URIs, fall back to the URI's own path.
		if (actualPath == null) {
			actualPath = uri.getPath();
		}
		return actualPath;
	}

	public static void createImageSelectChooser(Activity activity, String title, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
	}

	public static void createImageSelectChooser(Fragment fragment, String title, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		fragment.startActivityForResult(Intent.createChooser(intent, title), requestCode);
	}

	/**
	 * Returns the media store URI that the camera writes into, or null when the entry cannot be
	 * created; the caller keeps it to read the photo once the result comes back. The title
	 * parameter is not used.
	 */
	public static Uri createImageCaptureChooser(Activity activity, String title, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Temp uri
		Uri tmpUri;
		// Values of the media store entry that receives the photo
		ContentValues values = new ContentValues(1);
		// DATE_TAKEN is stored as a string of epoch milliseconds.
		values.put(MediaStore.Images.Media.DATE_TAKEN, Long.toString(System.currentTimeMillis()));

		// If the media store entry cannot be created, null is returned
		try {
			tmpUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
			activity.startActivityForResult(intent, requestCode);
		} catch (UnsupportedOperationException e) {
			tmpUri = null;
		}

		return tmpUri;
	}

	public static Uri createImageCaptureChooser(Fragment fragment, String title, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Temp uri
		Uri tmpUri;
		// Values of the media store entry that receives the photo
		ContentValues values = new ContentValues(1);
		values.put(MediaStore.Images.Media.DATE_TAKEN, Long.toString(System.currentTimeMillis()));

		// If the media store entry cannot be created, null is returned
		try {
			// getActivity() is null when the fragment is not attached, and this line would then
			// throw.
			tmpUri = fragment.getActivity() //
					.getContentResolver() //
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
			fragment.startActivityForResult(intent, requestCode);
		} catch (UnsupportedOperationException e) {
			tmpUri = null;
		}

		return tmpUri;
	}

	public static Bitmap applyExifRotation(String data) {
		return applyExifRotation(data, -1, -1);
	}

	/**
	 * When both filters are positive, the image is first measured and then decoded with a sample
	 * size that keeps it within the filter bounds.
	 */
	public static Bitmap applyExifRotation(String data, int widthFilter, int heightFilter) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (widthFilter > 0 && heightFilter > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(data, options);
			options.inJustDecodeBounds = false;

			// Adding 1 makes the divisor at least 2 whenever the filter is set. For example,
			// 3000x2000 with 1000x1000 gives max(3+1, 2+1) = 4. The decoder rounds the sample size
			// down to a power of 2, so it is rounded up to one here: 3 becomes 4.
			int scale = Math.max(options.outWidth / widthFilter + 1, options.outHeight / heightFilter + 1);
			options.inSampleSize = Integer.highestOneBit(scale - 1) << 1;
		}

		// decodeFile returns null when the file cannot be decoded.
		Bitmap result = BitmapFactory.decodeFile(data, options);

		try {
			ExifInterface exif = new ExifInterface(data);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

			Matrix matrix = null;
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90 :
					matrix = new Matrix();
					matrix.preRotate(90f);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180 :
					matrix = new Matrix();
					matrix.preRotate(180f);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270 :
					matrix = new Matrix();
					matrix.preRotate(270f);
					break;
				default :
					break;
			}
			if (matrix != null) {
				// outWidth and outHeight were set by this decode, so they match the size of the
				// sampled bitmap. The source bitmap is recycled only after the rotated copy
				// exists.
				Bitmap rotated = Bitmap.createBitmap(result, 0, 0, options.outWidth, options.outHeight, matrix, true);
				result.recycle();
				result = rotated;
			}

		} catch (IOException e) {
			// If EXIF cannot be read, the bitmap is returned without rotation.
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Starts CropImage and returns the media store URI it should write the cropped result to.
	 * toastText and noFaceDetection aside, each flag maps onto a named extra.
	 */
	public static Uri createImageCropChooser(Activity activity, String toastText, int requestCode, Uri imageUri, int outPutX, int outPutY, int aspectX, int aspectY,
			boolean scale, boolean circleCrop, Bitmap.CompressFormat compressFormat, boolean upscale, boolean noFaceDetection) {
		Intent cropIntent = new Intent(activity, CropImage.class);
		cropIntent.setData(imageUri);
		cropIntent.putExtra("return-data", false);
		cropIntent.putExtra("outputX", outPutX);
		cropIntent.putExtra("outputY", outPutY);
		cropIntent.putExtra("aspectX", aspectX);
		cropIntent.putExtra("aspectY", aspectY);
		cropIntent.putExtra("scale", scale);
		if (circleCrop) {
			// Only passed when true; the value is the string "true", not a boolean.
			cropIntent.putExtra("circleCrop", "true");
		}
		cropIntent.putExtra("outputFormat", compressFormat);
		cropIntent.putExtra("scaleUpIfNeeded", upscale);

		ContentValues values = new ContentValues(1);
		values.put(MediaStore.Images.Media.DATE_TAKEN, Long.toString(System.currentTimeMillis()));

		Uri tmpUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
		activity.startActivityForResult(cropIntent, requestCode);

		return tmpUri;
	}
}
