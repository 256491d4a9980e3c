/*
 * Activity that decodes the image at the intent's data URI, crops it once in onCreate, and shows
 * the result with discard and save buttons. crop reads outputX, outputY, aspectX, aspectY, scale,
 * scaleUpIfNeeded and circleCrop from the extras, and save writes the kept bitmap to the
 * EXTRA_OUTPUT URI in outputFormat. The result is RESULT_OK only when a save succeeded; an image
 * that cannot be decoded finishes the activity at once with RESULT_CANCELED.
 */
package com.sollevia.image.crop;

import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.sollevia.common.R;

/**
 * Crops the image of the intent's data to the requested aspect (the largest centred region),
 * scales it to the requested size and, once saved, writes it to the EXTRA_OUTPUT URI.
 */
public class CropImage extends Activity {

	private Bitmap mCropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);

		mCropped = crop(getIntent().getData(), getIntent().getExtras());
		if (mCropped == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		((ImageView) findViewById(R.id.image)).setImageBitmap(mCropped);

		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(save() ? RESULT_OK : RESULT_CANCELED);
				finish();
			}
		});
	}

	private Bitmap crop(Uri imageUri, Bundle extras) {
		Bitmap source;
		try {
			InputStream in = getContentResolver().openInputStream(imageUri);
			source = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (source == null) {
			return null;
		}

		int outputX = extras.getInt("outputX");
		int outputY = extras.getInt("outputY");
		// Without an aspect the output size serves as the aspect, and when that is 0 as well the
		// crop keeps the whole image.
		int aspectX = extras.getInt("aspectX", outputX);
		int aspectY = extras.getInt("aspectY", outputY);

		// The largest centred region of the requested aspect.
		int width = source.getWidth();
		int height = source.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			// Cross-multiplying compares the two ratios without dividing: a 1200x800 source with
			// aspect 1:1 gives 1200 > 800, so width becomes 800.
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		// Each offset is half the removed margin, which centres the region: the 800x800 square
		// above starts at x = (1200 - 800) / 2 = 200.
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);

		boolean scaleUp = extras.getBoolean("scaleUpIfNeeded", false);
		// Scaling is on unless "scale" is false, and it only shrinks unless scaleUpIfNeeded is
		// set: an 800x800 crop asked for 1000x1000 stays 800x800, while a request for 400x300
		// gives exactly 400x300 even if that changes the proportions.
		if (extras.getBoolean("scale", true) && outputX > 0 && outputY > 0 && (scaleUp || (width >= outputX && height >= outputY))) {
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}

		if ("true".equals(extras.getString("circleCrop"))) {
			Bitmap circle = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(circle);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// The oval is painted first as a mask; SRC_IN then keeps the bitmap's pixels only
			// where the oval is, leaving the corners transparent.
			canvas.drawOval(0, 0, circle.getWidth(), circle.getHeight(), paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(cropped, 0, 0, paint);
			cropped = circle;
		}
		return cropped;
	}

	private boolean save() {
		// Without an output URI there is nowhere to write, so save reports failure and the
		// activity cancels.
		Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (output == null) {
			return false;
		}
		try {
			OutputStream out = getContentResolver().openOutputStream(output);
			// The caller's format; without one, a circle keeps its transparent corners in PNG.
			Bitmap.CompressFormat format = (Bitmap.CompressFormat) getIntent().getSerializableExtra("outputFormat");
			if (format == null) {
				boolean circle = "true".equals(getIntent().getStringExtra("circleCrop"));
				format = circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			}
			// Quality 90 matters for lossy formats; PNG is lossless and ignores it.
			mCropped.compress(format, 90, out);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
