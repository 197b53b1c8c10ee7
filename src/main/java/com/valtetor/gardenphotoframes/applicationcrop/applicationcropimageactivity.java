/*
 * Crops a picked image and hands the result to the frame editor. onCreate checks connectivity,
 * sets up views and ad listeners, then decodes the image named by CropData.imageUri at a reduced
 * sample size, and startCropJob places a centred crop highlight over it. When the done button is
 * pressed, performCrop maps the highlight back to source pixels. It then decodes that region, or
 * on very old platforms draws it from the in-memory bitmap. The rotated result goes into
 * FrameListFragment.sourceBitmap before the edit screen starts. The saving flag and the single
 * cropHighlight are state shared between the crop job and the done handler.
 */
package com.valtetor.gardenphotoframes.applicationcrop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetor.gardenphotoframes.R;
import com.valtetor.gardenphotoframes.app.ConnectionDetector;
import com.valtetor.gardenphotoframes.app.FrameListFragment;
import com.valtetor.gardenphotoframes.app.applicationamendactivity;
import com.valtetor.gardenphotoframes.app.mainlauncheractivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

public class applicationcropimageactivity extends CropBaseActivity {

	/**
	 * Downsampled source image together with its EXIF rotation; it is recycled by releaseResources
	 * before a crop is decoded, and again in onDestroy.
	 */
	private RotatedBitmap sourceBitmap;

	private Uri sourceUri;
	private Uri outputUri;
	private ProgressDialog adprogressDialog;

	private boolean saving;
	private int rotation = 0;
	private applicationcropimage cropImageView;
	private CropHighlightView cropHighlight;
	private int aspectX, aspectY;
	private int exifRotation;
	/**
	 * Power-of-two factor the source was decoded with; performCrop passes it to getScaledCropRect
	 * to get back to full-resolution coordinates.
	 */
	private int sampleSize;
	private int maxX, maxY;
	/**
	 * BitmapRegionDecoder exists only from API level 10, so older devices crop from the already
	 * decoded bitmap instead.
	 */
	private static final boolean isLegacySdk = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1;
	private final Handler handler = new Handler();

	private ConnectionDetector connectivity;
	private Boolean connected = false;

	private RewardedVideoAd mRewardedVideoAd;
	View view_place;
	TextView titleTextView;
	ImageView previewImage;
	Dialog noInternetDialog;
	LinearLayout rotateLayout;
	ImageView left, right;
	Button btn_exit;
	ImageView cancelimg, doneimg,adIcon;
	int width_of_device;
	int height_of_device;
	Animation animation;

	/**
	 * Reads only the image bounds, then doubles the factor until both sides fit the limit, e.g.
	 * 5000x3000 against 4096 gives 2 (2500x1500). The stream is closed even if opening or decoding
	 * throws.
	 */
	private int getSampleSize(Uri uri) throws FileNotFoundException {
		int s = 1;
		InputStream is = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			is = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, o);
			int maximumBitmapSize = getMaxBitmapSize();
			while ((o.outHeight / s > maximumBitmapSize) || (o.outWidth / s > maximumBitmapSize)) {
				s = s << 1;
			}
		} finally {
			BitmapUtils.closeSilently(is);
		}
		return s;
	}

	@SuppressLint("NewApi")
	private Bitmap decodeCropRegion(Bitmap in, Rect rect) {
		InputStream is = null;
		Bitmap returnedBitmap = in;
		// Frees the displayed and source bitmaps before the full-resolution region is allocated.
		releaseResources();
		try {
			is = getContentResolver().openInputStream(sourceUri);
			BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is, false);
			final int width = decoder.getWidth();
			final int height = decoder.getHeight();
			// The crop rectangle is in displayed, EXIF-rotated coordinates, while the decoder
			// works on stored pixels. It is rotated back, and a negative left or top edge is
			// shifted by the image width or height. For example, with 90 degrees, top -110..-10
			// becomes height-110..height-10.
			if (exifRotation != 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(-exifRotation);
				RectF adjusted = new RectF();
				matrix.mapRect(adjusted, new RectF(rect));
				adjusted.offset(adjusted.left < 0 ? width : 0, adjusted.top < 0 ? height : 0);
				rect = new Rect((int) adjusted.left, (int) adjusted.top, (int) adjusted.right, (int) adjusted.bottom);
			}
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 3;
				returnedBitmap = decoder.decodeRegion(rect, opts);
			} catch (IllegalArgumentException e) {
				// Rethrown with the rectangle and image size so performCrop can report it and
				// finish.
				throw new IllegalArgumentException("Rectangle " + rect + " is outside of the image (" + width + "," + height + "," + exifRotation + ")", e);
			} finally {
				decoder.recycle();
			}
		} catch (IOException e) {
			returnError(e);
			finish();
		} catch (OutOfMemoryError e) {
			returnError(e);
		} finally {
			BitmapUtils.closeSilently(is);
		}
		return returnedBitmap;
	}

	/**
	 * Draws the rotated source into a destw x desth RGB_565 bitmap, mapping rect onto a w x h
	 * target with the rotation applied first. On OutOfMemoryError the passed-in bitmap is returned
	 * instead.
	 */
	private Bitmap renderCroppedBitmap(RotatedBitmap src, Bitmap in, Rect rect, int w, int h, int destw, int desth) {
		System.gc();
		Bitmap returnedBitmap = in;
		try {
			returnedBitmap = Bitmap.createBitmap(destw, desth, Bitmap.Config.RGB_565);
			final Canvas canvas = new Canvas(returnedBitmap);
			final RectF targetRect = new RectF(0, 0, w, h);
			final Matrix matrix = new Matrix();
			matrix.setRectToRect(new RectF(rect), targetRect, Matrix.ScaleToFit.FILL);
			matrix.preConcat(src.getRotateMatrix());
			canvas.drawBitmap(src.getBitmap(), matrix, null);
		} catch (OutOfMemoryError e) {
			returnError(e);
			System.gc();
		}
		releaseResources();
		return returnedBitmap;
	}

	/**
	 * Applies the user's 90-degree turns and publishes the crop through a static field on
	 * FrameListFragment, not through an intent result; the activity finishes in both branches.
	 */
	private void returnBitmap(Bitmap croppedImage) {
		if (croppedImage != null) {
			FrameListFragment.sourceBitmap = rotateBitmap(croppedImage);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Reports failure with result code 404 and the throwable as the "error" extra; callers decide
	 * whether to finish.
	 */
	private void returnError(Throwable throwable) {
		final Intent intent = new Intent().putExtra("error", throwable);
		setResult(404, intent);
	}

	private Bitmap rotateBitmap(final Bitmap bitmap) {
		Bitmap rotated = bitmap;
		// Java's remainder keeps the sign, so -360 skips the rotation but -90 and 270 both rotate.
		if (rotation % 360 != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation, bitmap.getWidth(), bitmap.getHeight());
			rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return rotated;
	}

	/**
	 * Sizes controls from the screen width (on a 1080-pixel screen the ad icon is 154 px and the
	 * buttons 90 px), wires the rewarded-video ad, and registers all click handlers. It must run
	 * before readIntentExtras because cropImageView is used later.
	 */
	private void setupViews() {
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		width_of_device = displaymetrics.widthPixels;
		height_of_device = displaymetrics.heightPixels;
		adIcon = (ImageView)findViewById(R.id.ad);
		adIcon.getLayoutParams().width = width_of_device / 7;
		adIcon.getLayoutParams().height = width_of_device / 7;
		animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		animation.setDuration(200);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		adIcon.startAnimation(animation);
		// Loading starts only on an ad-icon click; the listener shows the ad as soon as it loads,
		// and every outcome that ends the wait dismisses the non-cancelable spinner.
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getApplicationContext());
		adprogressDialog = new ProgressDialog(this);
		adprogressDialog.setMessage("Ad Loading..");
		adprogressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		adprogressDialog.setCancelable(false);
		adprogressDialog.setCanceledOnTouchOutside(false);
		mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				mRewardedVideoAd.show();
				adprogressDialog.dismiss();
			}

			@Override
			public void onRewardedVideoAdOpened() {
			}

			@Override
			public void onRewardedVideoStarted() {
			}

			@Override
			public void onRewardedVideoAdClosed() {
			}

			@Override
			public void onRewarded(RewardItem reward) {
				adprogressDialog.dismiss();
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int i) {
				adprogressDialog.dismiss();
			}

			@Override
			public void onRewardedVideoCompleted() {
			}
		});
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		previewImage = (ImageView) findViewById(R.id.mycrop);
		previewImage.setVisibility(View.GONE);
		rotateLayout = (LinearLayout) findViewById(R.id.rotateLayout);
		rotateLayout.getLayoutParams().height = height_of_device / 9;
		left = (ImageView) findViewById(R.id.left);
		cancelimg = (ImageView) findViewById(R.id.cancelimg);
		cancelimg.getLayoutParams().width = width_of_device / 12;
		cancelimg.getLayoutParams().height = width_of_device / 12;
		doneimg = (ImageView) findViewById(R.id.doneimg);
		doneimg.getLayoutParams().width = width_of_device / 12;
		doneimg.getLayoutParams().height = width_of_device / 12;
		left.getLayoutParams().width = width_of_device / 12;
		left.getLayoutParams().height = width_of_device / 12;
		right = (ImageView) findViewById(R.id.right);
		right.getLayoutParams().width = width_of_device / 12;
		right.getLayoutParams().height = width_of_device / 12;

		cropImageView = (applicationcropimage) findViewById(R.id.crop_image);
		// A recycler frees each bitmap the crop view discards, so large decoded images do not
		// accumulate.
		cropImageView.owner = this;
		cropImageView.setRecycler(new RecycleCallback() {
			@Override
			public void recycle(Bitmap b) {
				b.recycle();
				System.gc();
			}
		});

		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rotation is kept in degrees and may go negative; the view is turned immediately,
				// and rotateBitmap applies the same angle to the cropped output.
				rotation = rotation - 90;
				if (cropImageView != null) {
					cropImageView.setRotation(rotation);
				}
			}
		});
		cancelimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		doneimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// performCrop returns false when no highlight exists yet, a save is already
				// running, or decoding failed. In those cases nothing is deleted and the editor is
				// not opened.
				if (!performCrop()) {
					return;
				}
				// A camera capture was saved to a fixed file, which is removed once the crop has
				// been taken from it.
				if (mainlauncheractivity.fromCamera) {
					deleteCameraImage();
				}
				Intent i = new Intent(applicationcropimageactivity.this, applicationamendactivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		adIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// connected is sampled once in onCreate, so a later change of network is not
				// noticed here.
				if (connected) {
					adprogressDialog.show();
					mRewardedVideoAd.loadAd(getString(R.string.rewardedvideoadid), new AdRequest.Builder().build());
				} else {
					dialogfornointernetconnection();
				}
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotation = rotation + 90;
				if (cropImageView != null) {
					cropImageView.setRotation(rotation);
				}
			}
		});
	}

	/**
	 * Aspect and maximum-size extras default to 0 when absent, which means free aspect and no size
	 * limit. The source always comes from CropData.imageUri, not from the intent. A decode failure
	 * leaves sourceBitmap null, and onCreate then finishes.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			aspectX = extras.getInt("aspect_x");
			aspectY = extras.getInt("aspect_y");
			maxX = extras.getInt("max_x");
			maxY = extras.getInt("max_y");
			outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
		}
		sourceUri = CropData.imageUri;
		if (sourceUri != null) {
			exifRotation = BitmapUtils.getExifRotation(BitmapUtils.getFromMediaUri(getContentResolver(), sourceUri));
			InputStream is = null;
			try {
				sampleSize = getSampleSize(sourceUri);
				is = getContentResolver().openInputStream(sourceUri);
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inSampleSize = sampleSize;
				sourceBitmap = new RotatedBitmap(BitmapFactory.decodeStream(is, null, option), exifRotation);
			} catch (IOException e) {
				returnError(e);
			} catch (OutOfMemoryError e) {
				returnError(e);
			} finally {
				BitmapUtils.closeSilently(is);
			}
		}
	}

	/**
	 * Uses the GL texture limit capped at 4096, or 2048 when the query yields 0, e.g. 8192 gives
	 * 4096.
	 */
	private int getMaxBitmapSize() {
		int maxTextureSize = getMaxTextureSize();
		if (maxTextureSize == 0) {
			return 2048;
		}
		return Math.min(maxTextureSize, 4096);
	}

	private int getMaxTextureSize() {
		int[] maxSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
		return maxSize[0];
	}

	/**
	 * Shows the source, then runs a job through BitmapUtils.startBackgroundJob with a wait
	 * message. The job first posts centering to the handler and blocks on the latch until it has
	 * run, so the crop highlight is built on the already centred image.
	 */
	private void startCropJob() {
		if (isFinishing()) {
			return;
		}
		cropImageView.setImageRotateBitmapResetBase(sourceBitmap, true);
		cropImageView.setMaxHeight(500);
		cropImageView.setMaxWidth(500);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final CountDownLatch latch = new CountDownLatch(1);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (cropImageView.getScale() == 1F) {
							cropImageView.center(true, true);
						}
						latch.countDown();
					}
				});
				try {
					latch.await();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				new CropTask().crop();
			}
		};
		BitmapUtils.startBackgroundJob(this, null, getResources().getString(R.string.crop__wait), runnable, handler);
	}

	/**
	 * Guarded by saving so repeated taps crop once; saving is never reset because the activity
	 * finishes.
	 */
	private boolean performCrop() {
		if (cropHighlight == null || saving) {
			return false;
		}
		saving = true;
		Rect croppedRect = cropHighlight.getScaledCropRect(sampleSize);
		int width = croppedRect.width();
		int height = croppedRect.height();
		int outWidth = width;
		int outHeight = height;
		// Only when both limits are set and one is exceeded, the output keeps the crop's ratio
		// within them. For example, 1000x500 against 400x400 gives ratio 2, the width-bound
		// branch, and 400x200.
		if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
			float ratio = (float) width / (float) height;
			if ((float) maxX / (float) maxY > ratio) {
				outHeight = maxY;
				outWidth = (int) (maxY * ratio + .5f);
			} else {
				outWidth = maxX;
				outHeight = (int) (maxX / ratio + .5f);
			}
		}
		Bitmap result;
		// The legacy path downsizes to outWidth x outHeight, while the region path ignores those
		// limits.
		if (isLegacySdk && sourceBitmap != null) {
			result = renderCroppedBitmap(sourceBitmap, null, croppedRect, width, height, outWidth, outHeight);
			if (result != null) {
				cropImageView.setImageBitmapResetBase(result, true);
				cropImageView.center(true, true);
				cropImageView.highlights.clear();
			}
		} else {
			try {
				result = decodeCropRegion(null, croppedRect);
			} catch (IllegalArgumentException e) {
				returnError(e);
				finish();
				return false;
			}
			if (result != null) {
				cropImageView.setImageRotateBitmapResetBase(new RotatedBitmap(result, exifRotation), true);
				cropImageView.center(true, true);
				cropImageView.highlights.clear();
			}
		}
		// Hands over the result, or finishes with nothing stored if it is null.
		returnBitmap(result);
		return result != null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRewardedVideoAd.destroy(this);
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
		}
	}

	private void releaseResources() {
		cropImageView.clear();
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
		}
		System.gc();
	}

	/**
	 * Re-reads the angle from the view so the rotate buttons continue from what is shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		rotation = (int) cropImageView.getRotation();
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	/**
	 * Builds the single crop highlight on the handler's thread after centering.
	 */
	private class CropTask {
		private void setupCropRegion() {
			final RotatedBitmap srcBits = sourceBitmap;
			if (srcBits != null) {
				final CropHighlightView hv = new CropHighlightView(cropImageView);
				final int width = srcBits.getWidth();
				final int height = srcBits.getHeight();
				Rect imageRect = new Rect(0, 0, width, height);
				// Starts at four fifths of the shorter side, then shrinks one side to the
				// requested aspect. For example, for 1000x600 with 16:9 the crop is 480x270 at
				// (260,165). The last setup argument fixes the aspect only when both values are
				// non-zero.
				int cropWidth = Math.min(width, height) * 4 / 5;
				@SuppressWarnings("SuspiciousNameCombination")
				int cropHeight = cropWidth;
				if (aspectX != 0 && aspectY != 0) {
					if (aspectX > aspectY) {
						cropHeight = cropWidth * aspectY / aspectX;
					} else {
						cropWidth = cropHeight * aspectX / aspectY;
					}
				}
				int x = (width - cropWidth) / 2;
				int y = (height - cropHeight) / 2;
				RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
				hv.setup(cropImageView.getUnrotatedMatrix(), imageRect, cropRect, aspectX != 0 && aspectY != 0);
				cropImageView.add(hv);
			}
		}

		public void crop() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					setupCropRegion();
					cropImageView.invalidate();
					// cropHighlight is set only when exactly one highlight exists; until then
					// performCrop refuses to run.
					if (cropImageView.highlights.size() == 1) {
						cropHighlight = cropImageView.highlights.get(0);
						cropHighlight.setFocus(true);
					}
				}
			});
		}
	}

	/**
	 * Any exception while adding the banner is swallowed, leaving the layout without an ad.
	 */
	private void loadBannerAd() {
		try {
			LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner_lay_cropLayout);
			bannerLayout.setVisibility(View.VISIBLE);
			RelativeLayout bannerSpace = (RelativeLayout) findViewById(R.id.view_place);
			// The spacer above the banner is set to 5 density-independent pixels.
			bannerSpace.getLayoutParams().height = mainlauncheractivity.densitytopixel(5);
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getResources().getString(R.string.smallbanner));
			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.bannercrop);
			frameLayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	/**
	 * Looks for frame.jpg directly in the external storage root and deletes it only if present.
	 */
	public void deleteCameraImage() {
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator);
		File mediaFile = new File(mediaStorageDir, "frame.jpg");
		Log.e("Info", "file Path==>" + mediaFile.getAbsolutePath());
		if (mediaFile.exists()) {
			mediaFile.delete();
		}
	}

	/**
	 * Builds a new non-cancelable dialog on each call, 900 px wide on a 1080-pixel screen, closed
	 * only by its OK button.
	 */
	public void dialogfornointernetconnection() {
		noInternetDialog = new Dialog(this);
		noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		noInternetDialog.setContentView(R.layout.nointernetdialogue);
		noInternetDialog.getWindow().setLayout((int) (width_of_device / 1.2), WindowManager.LayoutParams.WRAP_CONTENT);
		noInternetDialog.show();
		noInternetDialog.setCancelable(false);
		titleTextView = (TextView) noInternetDialog.findViewById(R.id.txt_title);
		titleTextView.setText("No Internet!");
		btn_exit = (Button) noInternetDialog.findViewById(R.id.btn_exit);
		btn_exit.setText("OK");
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noInternetDialog.dismiss();
			}
		});
	}

	public boolean isSaving() {
		return saving;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.cutimagelayout);
		connectivity = new ConnectionDetector(getApplicationContext());
		connected = connectivity.isConnectingToInternet();
		view_place = findViewById(R.id.view_place);
		if (connected) {
			loadBannerAd();
			view_place.setVisibility(View.VISIBLE);
		} else {
			view_place.setVisibility(View.GONE);
		}
		setupViews();
		readIntentExtras();
		if (sourceBitmap == null) {
			finish();
		} else {
			startCropJob();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
}
