/*
 * Lets the user place a photo under a garden frame overlay, switch frames, preview filters and
 * save the square result as a JPEG. onCreate takes the starting photo from
 * FrameListFragment.sourceBitmap and the starting frame from AppData.selectedFrame, then wires the
 * toolbar buttons that show or hide the frame and filter lists. Camera and gallery results come
 * back through onActivityResult and replace currentBitmap, which is the bitmap filters are applied
 * to. save renders drawingLayout to a file, registers it with the media store and then, when
 * online, may show an interstitial before openPreview passes savedPath on to previewactivity.
 */
package com.valtetor.gardenphotoframes.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetor.gardenphotoframes.R;
import com.valtetor.gardenphotoframes.adapter.FilterAdapter;
import com.valtetor.gardenphotoframes.adapter.FrameAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that also receives filter taps from FilterAdapter through onFilterSelected. Many of its
 * fields are static or read static fields of other classes, so state is shared across screens.
 */
public class applicationamendactivity extends Activity implements FilterAdapter.OnFilterSelectedListener {
    private RelativeLayout drawingLayout;
    public static Context appContext;
    /**
     * Static and filled in onCreate from the display metrics; the layout sizes and the exit dialog
     * width are derived from these two values.
     */
    static int screenHeight;
    static int screenWidth;
    ConnectionDetector connectionChecker;
    boolean isConnected;

    static {
        // Loads the native library for the whole class before any instance exists, so the filter
        // code can run natively once the screen opens.
        System.loadLibrary("NativeImageProcessor");
    }

    RecyclerView filterRecycler;
    public RelativeLayout textLayout;

    /**
     * Holds the last filtered copy shown in photoView; currentBitmap itself is never replaced by
     * it.
     */
    Bitmap filteredBitmap;
    //Filters
    List<ThumbnailItem> filterList;
    FilterAdapter filterAdapter;

    RecyclerView frameRecycler;
    FrameAdapter frameAdapter;
    public RelativeLayout rightLayout;
    ImageView galleryButton;
    ImageView frameView, effectsButton;
    ImageView photoView, saveButton;
    ImageView thirdImageView, framesButton;
    String imagePath;
    String savedPath;

    /**
     * Per-activity interstitial, created only when online and no shared ad exists on
     * mainlauncheractivity; it stays null otherwise.
     */
    InterstitialAd interstitialAd;

    int saveCount;
    File appDirectory;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences defaultPrefs;
    ArrayList<applicationframesdata> frameList;
    AppContext contextHolder;
    ArrayList<String> fontStyles;
    File savedFile;
    boolean returnedFromAd = false;
    int selectedFrame;
    /**
     * The index, zoom and scale values start here and are not changed anywhere in this class.
     */
    int selectedIndex = -1;
    int zoomLevel = 1;
    int scaleLevel = 1;
    Dialog exitDialog;
    Button exitButton, cancelButton;
    boolean isOnline;
    ConnectionDetector connectionDetector;
    SharedPreferences prefs;
    /**
     * Frame overlays in list order; frameList and the frame list positions are built from this
     * same array, so an item position maps directly to an index here.
     */
    int gardenResIds[] = {
            R.drawable.garden1,
            R.drawable.garden2,
            R.drawable.garden3,
            R.drawable.garden4,
            R.drawable.garden5,
            R.drawable.garden6,
            R.drawable.garden7,
            R.drawable.garden8,
            R.drawable.garden9,
            R.drawable.garden10,
            R.drawable.garden11,
            R.drawable.garden12,
            R.drawable.garden13,
            R.drawable.garden14,
            R.drawable.garden15,
            R.drawable.garden16,
            R.drawable.garden17,
            R.drawable.garden18,
            R.drawable.garden19,
    };
    int backgroundColor = Color.BLACK;
    public LinearLayout toolbarLayout;
    /**
     * Request codes that onActivityResult checks to tell a camera result from a gallery pick.
     */
    int cameraRequestCode = 12;
    int pickRequestCode = 35;

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the request.
     * For example, a 4000x3000 image with a 100x100 request halves to 2000x1500, and the loop
     * doubles the size to 2, 4, 8 and 16; at 32 the height gives 1500/32 = 46, which is below 100,
     * so 16 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;


        int inSampleSize = 1;

        if (height > requiredHeight || width > requiredWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= requiredHeight &&
                    (halfWidth / inSampleSize) >= requiredWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Exceptions during the request are only printed, so a failed load leaves the ad unloaded and
     * save falls through to its other branches.
     */
    private void loadAd() {
        try {


            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes an asset downsampled toward the requested size and returns null if the asset can't
     * be opened or read.
     */
    public static Bitmap getBitmapFromAssets(Context context, String infilepath, int requiredWidth, int requiredHeight) {

        AssetManager assetManager = context.getAssets();
        Bitmap input = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the dimensions into options and returns no bitmap.
            options.inJustDecodeBounds = true;
            InputStream instr = assetManager.open(infilepath);
            BitmapFactory.decodeStream(instr, null, options);
            instr.close();
            // The stream is reopened because the bounds-only decode has already consumed the first
            // one.
            instr = assetManager.open(infilepath);

            // The sample size is worked out from the asset's own width and height; it is 1
            // whenever those are no larger than the request.
            final int sampleSize = calculateInSampleSize(options, requiredWidth, requiredHeight);
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;

            // With inJustDecodeBounds cleared, this second pass decodes pixels at the chosen
            // sample size; for example, a 2:1 sample yields half the width and half the height.
            input = BitmapFactory.decodeStream(instr, null, options);
            instr.close();

        } catch (IOException ex) {
            Log.e("EditActivity", "Exception: " + ex.getMessage());
        }
        return input;
    }

    /**
     * Copies the file into the media store and then broadcasts a scan request so galleries pick it
     * up. A missing file becomes an IllegalArgumentException, and a FileNotFoundException during
     * insertion becomes an IllegalStateException; save catches both and skips the preview.
     */
    public static void notifySystemGallery(final Context context, final File imageFile) {
        if (imageFile == null || !imageFile.exists()) {
            throw new IllegalArgumentException("bmp should not be null");
        }

        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    imageFile.getAbsolutePath(), imageFile.getName(), null);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("File couldn't be found");
        }
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
    }

    /**
     * Removes frame.jpg at the root of external storage if it is there; onActivityResult calls it
     * after a camera photo has been decoded.
     */
    public void deleteCameraImage() {
        String capturePath;
        capturePath = Environment.getExternalStorageDirectory() + File.separator;

        File frame = new File(capturePath, "frame.jpg");


        Log.e("Info", "file Path==>" + frame.getAbsolutePath());
        if (frame.exists()) {
            frame.delete();
        }
    }

    TextView dialogTitle;

    /**
     * Shows a non-cancelable confirmation dialog half the screen wide, so back presses and outside
     * taps can't dismiss it and only its two buttons close it. It depends on screenWidth having
     * been set in onCreate.
     */
    public void leavingpagedialog() {
        exitDialog = new Dialog(applicationamendactivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dialog_title);
        exitDialog.getWindow().setLayout(screenWidth / 2, WindowManager.LayoutParams.WRAP_CONTENT);
        exitDialog.show();


        exitDialog.setCancelable(false);


        dialogTitle = (TextView) exitDialog.findViewById(R.id.txt_title);
        dialogTitle.setText("Do you want to Close?");

        cancelButton = (Button) exitDialog.findViewById(R.id.btn_cancel);
        cancelButton.setText("Cancel");

        exitButton = (Button) exitDialog.findViewById(R.id.btn_exit);
        exitButton.setText("Exit");

        exitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Exit ends this activity; Cancel below only closes the dialog and leaves the
                // editor open.
                applicationamendactivity.this.finish();

            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                exitDialog.cancel();
            }
        });

    }

    /**
     * Loads the returned photo into photoView and attaches a fresh ImageTouchListener so the new
     * bitmap can be moved. Any other request code, or a result that isn't RESULT_OK, changes
     * nothing except the gallery icon at the end.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == cameraRequestCode) {
            if (resultCode == RESULT_OK) {


                // The camera image is read from the file FrameListFragment stored, not from the
                // intent, and is decoded at full resolution.
                Uri selectedImage = Uri.fromFile(FrameListFragment.cameraImageFile);
                try {
                    currentBitmap = MediaStore.Images.Media.getBitmap(
                            appContext.getContentResolver(), selectedImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (currentBitmap != null) {
                    photoView.setImageBitmap(currentBitmap);
                    photoView.setOnTouchListener(new ImageTouchListener());

                    Log.e("Info", "Selected URI" + selectedImage);


                    // Runs only when decoding produced a bitmap.
                    deleteCameraImage();
                }
            }
        }


        if (requestCode == pickRequestCode) {
            if (resultCode == RESULT_OK) {


                String picturePath = null;

                // The gallery URI is resolved to a file path through the DATA column so the file
                // can be decoded directly with a sample size.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                try {
                    Uri selectedImage = data.getData();
                    cursor = getContentResolver().query(
                            selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 3 decodes a third of each dimension, for example 3000x2400
                    // becomes 1000x800, which is about a ninth of the pixels.
                    options.inSampleSize = 3;
                    if (picturePath != null) {
                        currentBitmap = BitmapFactory.decodeFile(picturePath, options);

                        photoView.setImageBitmap(currentBitmap);
                        photoView.setOnTouchListener(new ImageTouchListener());
                    }

                } catch (Exception | OutOfMemoryError e) {
                    if (cursor != null)
                        cursor.close();
                    e.printStackTrace();
                    Log.e("Image  Error", "****" + e.getMessage());
                    if (picturePath != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        currentBitmap = BitmapFactory.decodeFile(picturePath, options);

                        photoView.setImageBitmap(currentBitmap);
                        photoView.setOnTouchListener(new ImageTouchListener());
                    }
                }


            }


        }
        // Runs for every result, resetting the gallery icon whatever the outcome.
        galleryButton.setImageResource(R.drawable.gallery);

    }

    /**
     * Clears the temporary camera file and asks for confirmation; the superclass is not called, so
     * back alone never closes the screen, only the dialog's Exit button does.
     */
    public void onBackPressed() {
        tempFileDelete();
        leavingpagedialog();

    }

    int loadCount = 0;

    /**
     * Set in onCreate from the SDK version and not read afterwards in this class.
     */
    Boolean hasApi11;
    int sdkVersion;
    Bitmap currentBitmap, originalBitmap;
    int clickCount = 0;
    TextView userImageText;

    /**
     * Builds the whole screen. The static screen size has to be read first because the later
     * layout sizing, the dialog and both adapters depend on it. The list toggles, frame selection
     * and save are wired up here, and the thumbnail build starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.amendlayout);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        connectionChecker = new ConnectionDetector(applicationamendactivity.this);
        isConnected = connectionChecker.isConnectingToInternet();
        if (isConnected) {
            // An ad is set up here only if the shared launcher ad doesn't exist; when this one is
            // closed, the field is cleared and the preview opens, which completes the save flow
            // that showed it.
            if (mainlauncheractivity.interstitialAd == null) {
                interstitialAd = new InterstitialAd(applicationamendactivity.this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.savebigad));
                loadAd();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        interstitialAd = null;
                        openPreview();

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                    }
                });

            }


        }

         textLayout = (RelativeLayout) findViewById(R.id.newtext);
        // The text layout takes five sixths of the screen height; for example, 1920 px gives 1920
        // - 320 = 1600 px.
        textLayout.getLayoutParams().height = screenHeight - (screenHeight / 6);
        appContext = getApplicationContext();
        prefs = getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        frameList = new ArrayList<applicationframesdata>();
        // Each frame resource gets one entry, with every flag false, in the same order as
        // gardenResIds.
        for (int r = 0; r < gardenResIds.length; r++) {
            applicationframesdata framedata = new applicationframesdata(gardenResIds[r], false);
            frameList.add(framedata);
        }

        fontStyles = new ArrayList<String>();
        fontStyles.add("Normal");
        fontStyles.add("Italic");
        fontStyles.add("Bold");
        fontStyles.add("Bold Italic");

        // A second connectivity check; isOnline, not isConnected, decides the ad branch in save.
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isOnline = connectionDetector.isConnectingToInternet();

        imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name);
        appDirectory = new File(imagePath);

        if (!appDirectory.exists()) {
            {
                appDirectory.mkdirs();
            }

        }

        contextHolder = new AppContext(this);


        // These keys are committed on every creation, so any values stored under them earlier are
        // overwritten each time the screen opens.
        defaultPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = defaultPrefs.edit();
        prefsEditor.putInt("case2", 25).commit();
        prefsEditor.putInt("case3", 80).commit();
        prefsEditor.putInt("case5", 64).commit();
        prefsEditor.putInt("case6", 40).commit();
        prefsEditor.putInt("case18", 100).commit();
        prefsEditor.putInt("case19", 100).commit();
        prefsEditor.putInt("case12", 10).commit();
        prefsEditor.putInt("case13", 10).commit();
        prefsEditor.putInt("case14", 10).commit();
        prefsEditor.putInt("border", 0).commit();

        userImageText = (TextView) findViewById(R.id.userImageTextView);

        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            hasApi11 = true;


        } else {
            hasApi11 = false;

        }
        // Points at the same directory as appDirectory.
        savedFile = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        if (!savedFile.exists()) {
            {
                savedFile.mkdirs();
            }
        } else {
            savedFile.delete();
            savedFile.mkdirs();
        }

        toolbarLayout = (LinearLayout) findViewById(R.id.hlinear1);
        galleryButton = (ImageView) findViewById(R.id.gallery);
        framesButton = (ImageView) findViewById(R.id.frames);
        effectsButton = (ImageView) findViewById(R.id.effects);
        saveButton = (ImageView) findViewById(R.id.save);
        // The toolbar column is stretched to the full screen height.
        toolbarLayout.getLayoutParams().height = screenHeight;
        frameRecycler = (RecyclerView) findViewById(R.id.Listview);
        filterRecycler = (RecyclerView) findViewById(R.id.Listview2);
        drawingLayout = (RelativeLayout) findViewById(R.id.hrelative1);
        rightLayout = (RelativeLayout) findViewById(R.id.hrelative2);
        // The drawing area is a square as wide as the screen, and save captures exactly this view,
        // so saved images are screenWidth by screenWidth.
        drawingLayout.getLayoutParams().width = screenWidth;
        drawingLayout.getLayoutParams().height = screenWidth;

        drawingLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves the touch unconsumed, so it still reaches the child
                // views.
                return false;
            }
        });

        photoView = (ImageView) findViewById(R.id.imageView1);
        frameView = (ImageView) findViewById(R.id.imageView2);

        // AppData.selectedFrame picks the starting frame; it must be a valid index into
        // gardenResIds or this line throws.
        selectedFrame = AppData.selectedFrame;
        frameView.setImageResource(gardenResIds[selectedFrame]);
        thirdImageView = (ImageView) findViewById(R.id.imageView3);
        // The starting photo comes from a static field set elsewhere; if it is null, photoView
        // stays empty until a camera or gallery result arrives.
        originalBitmap = FrameListFragment.sourceBitmap;
        currentBitmap = originalBitmap;

        if (currentBitmap != null) {
            photoView.setImageBitmap(currentBitmap);
            photoView.setOnTouchListener(new ImageTouchListener());
        }

        // Touching the frame hides both lists and resets every toolbar icon, and returns false so
        // the touch is not consumed.
        frameView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                frameRecycler.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);
                effectsButton.setImageResource(R.drawable.fx);
                framesButton.setImageResource(R.drawable.frame);
                galleryButton.setImageResource(R.drawable.gallery);
                saveButton.setImageResource(R.drawable.save);
                return false;
            }
        });

        galleryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                // A failure to start the picker, for example when no app handles the pick intent,
                // is swallowed and the panels are still hidden below.
                try {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, pickRequestCode);
                } catch (Exception e) {

                }
                textLayout.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                filterRecycler.setVisibility(View.GONE);

                galleryButton.setImageResource(R.drawable.gallery);
                effectsButton.setImageResource(R.drawable.fx);
                framesButton.setImageResource(R.drawable.frame);
                saveButton.setImageResource(R.drawable.save);


            }
        });

        framesButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Frames and effects toggle their own list and close the other, so at most one of
                // the two lists is visible after either tap.
                if (frameRecycler.getVisibility() == View.GONE) {
                    textLayout.setVisibility(View.GONE);
                    frameRecycler.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.GONE);
                    framesButton.setImageResource(R.drawable.frame);
                    effectsButton.setImageResource(R.drawable.fx);
                    saveButton.setImageResource(R.drawable.save);
                    galleryButton.setImageResource(R.drawable.gallery);

                } else {
                    frameRecycler.setVisibility(View.GONE);
                    framesButton.setImageResource(R.drawable.frame);
                }
            }
        });

        effectsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (filterRecycler.getVisibility() == View.GONE) {
                    textLayout.setVisibility(View.GONE);
                    frameRecycler.setVisibility(View.GONE);
                    filterRecycler.setVisibility(View.VISIBLE);
                    effectsButton.setImageResource(R.drawable.fx);
                    framesButton.setImageResource(R.drawable.frame);
                    saveButton.setImageResource(R.drawable.save);
                    galleryButton.setImageResource(R.drawable.gallery);


                } else {
                    filterRecycler.setVisibility(View.GONE);
                    effectsButton.setImageResource(R.drawable.fx);

                }


            }
        });

        // The tapped position is used as an index into gardenResIds, which is valid because the
        // adapter's frameList was built from that array in the same order.
        frameRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), frameRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                frameView.setImageResource(gardenResIds[position]);

                frameRecycler.setVisibility(View.GONE);
                framesButton.setImageResource(R.drawable.frame);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                    save();

            }
        });


        frameAdapter = new FrameAdapter(this, null, frameList, screenHeight, screenWidth, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        frameRecycler.setLayoutManager(layoutManager);
        frameRecycler.setItemAnimator(new DefaultItemAnimator());

        // Converts 8 dp to pixels for the gap between items; at a density of 2.0 this is 16 px.
        int frameSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        frameRecycler.addItemDecoration(new SpacingItemDecoration(frameSpacing));
        frameRecycler.setAdapter(frameAdapter);


        //Filter
        filterList = new ArrayList<ThumbnailItem>();
        filterAdapter = new FilterAdapter(this, filterList, this);
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(filterLayoutManager);
        filterRecycler.setItemAnimator(new DefaultItemAnimator());

        int filterSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        filterRecycler.addItemDecoration(new SpacingItemDecoration(filterSpacing));
        filterRecycler.setAdapter(filterAdapter);


        // Passing null builds the thumbnails from the bundled sample asset rather than from the
        // user's photo.
        prepareThumbnail(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when a filter is selected from the filter list
     */
    @Override
    public void onFilterSelected(Filter filter) {
        // applying the selected filter, once there is a photo to apply it to
        if (currentBitmap == null)
            return;
        // A mutable copy is filtered, so each choice starts again from the unfiltered
        // currentBitmap instead of stacking on the last result.
        filteredBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // preview filtered image
        photoView.setImageBitmap(filter.processFilter(filteredBitmap));
    }

    @Override
    public void onPause() {


        super.onPause();
    }

    /**
     * Builds the filter thumbnails on a background thread, from the given
     * bitmap or, when it is null, from the bundled sample image.
     */
    public void prepareThumbnail(final Bitmap bitmap) {

        // Thumbnail generation runs off the UI thread; only the adapter update is posted back to
        // it.
        Runnable r = new Runnable() {
            public void run() {
                Bitmap thumbImage;

                if (bitmap == null) {

                    // Asks for roughly 100x100, which the sample-size calculation reduces in steps
                    // of powers of two.
                    thumbImage = getBitmapFromAssets(applicationamendactivity.this, "effectimage.png", 100, 100);
                } else {
                    // Scales the given photo to exactly 100x100, ignoring its aspect ratio.
                    thumbImage = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                }

                // If the asset couldn't be decoded, nothing is queued and the current list stays
                // as it is.
                if (thumbImage == null)
                    return;

                // The shared thumbnail manager is cleared first, and the list on the UI thread
                // below, so calling this again replaces the previous set instead of adding to it.
                ThumbnailsManager.clearThumbs();

                // add normal bitmap first
                ThumbnailItem thumb = new ThumbnailItem();
                thumb.image = thumbImage;
                thumb.filterName = "Original";
                ThumbnailsManager.addThumb(thumb);

                // add filters
                List<Filter> filters = FilterPack.getFilterPack(applicationamendactivity.this);

                // Every filter entry shares the same base thumbnail; processThumbs produces the
                // per-filter images from these entries.
                for (Filter filter : filters) {
                    ThumbnailItem currentThumb = new ThumbnailItem();
                    currentThumb.image = thumbImage;
                    currentThumb.filter = filter;
                    currentThumb.filterName = filter.getName();
                    ThumbnailsManager.addThumb(currentThumb);
                }

                // The thumbnails are made on the worker thread; the adapter's list is refilled and
                // the adapter notified on the UI thread.
                final List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(applicationamendactivity.this);

                runOnUiThread(new Runnable() {
                    public void run() {
                        Log.e("done here", "done here");
                        filterList.clear();
                        filterList.addAll(thumbs);

                        filterAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        new Thread(r).start();
    }

    /**
     * Saves the square drawing area as a new JPEG, then routes to the preview either directly or
     * after an interstitial. If the write or the media registration fails, the method returns
     * early and no preview opens.
     */
    public void save() {

        tempFileDelete();


        frameRecycler.setVisibility(View.GONE);
        filterRecycler.setVisibility(View.GONE);
        effectsButton.setImageResource(R.drawable.fx);
        framesButton.setImageResource(R.drawable.frame);
        galleryButton.setImageResource(R.drawable.gallery);

        // The cache holds the photo and frame composited as displayed; copying it before
        // destroyDrawingCache keeps the pixels after the cache is released.
        drawingLayout.setDrawingCacheEnabled(true);
        drawingLayout.buildDrawingCache();

        Bitmap bmp = Bitmap.createBitmap(drawingLayout.getDrawingCache());

        drawingLayout.destroyDrawingCache();
        // A millisecond timestamp makes each name distinct, in the form Image-<millis>.jpg.
        String fileName = "Image" + "-" + System.currentTimeMillis() + ".jpg";

        savedFile = new File(appDirectory.getAbsolutePath(), fileName);
        if (savedFile.exists()) {
            savedFile.delete();

        }
        try {
            // Write and media store registration run in this order inside one try, so a failure
            // at either step skips the later ones, and no preview opens for an unsaved image.
            saveImageToGallery(savedFile, bmp);
            notifySystemGallery(this.getApplicationContext(), savedFile);
            savedPath = savedFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(" Save ", " Errrrrrr " + e.getMessage());
            return;
        }

        // Offline saves go straight to the preview. Online saves show the shared ad if it is
        // loaded, and its listener opens the preview on close. Otherwise the activity's own ad is
        // shown, and its listener from onCreate does the same. With neither ad loaded, the preview
        // opens at once.
        if (isOnline) {
            {
                // Counted only for online saves and not read elsewhere in this class.
                saveCount++;
                if (mainlauncheractivity.interstitialAd != null && mainlauncheractivity.interstitialAd.isLoaded()) {
                    mainlauncheractivity.interstitialAd.show();
                    mainlauncheractivity.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            returnedFromAd = true;
                            openPreview();

                        }

                    });
                } else {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();

                    }
                else {
                        openPreview();
                    }
                }
            }
        }

        else {
            {
                openPreview();
            }
        }

    }

    /**
     * Writes the bitmap as JPEG at full quality and returns the file; an IO error is thrown on as
     * an IllegalStateException.
     */
    public File saveImageToGallery(File file, Bitmap bmp) {
        // A null bitmap is rejected before any file is created.
        if (bmp == null) {
            throw new IllegalArgumentException("bmp should not be null");
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting; the file is still lossy.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (IOException e) {
            throw new IllegalStateException("Image couldn't be written", e);
        }
        Log.e("Edit Screen", "saveImageToGallery: the path of bmp is " + file.getAbsolutePath());
        return file;
    }

    /**
     * savedPath is set only after a successful write in save, so the preview receives the most
     * recent saved file.
     */
    public void openPreview() {
        Intent i = new Intent(this, previewactivity.class);
        i.putExtra("final_image_path", savedPath);
        startActivity(i);
    }

    /**
     * Removes the static camera capture file if it exists; back presses and each save call this.
     */
    public void tempFileDelete() {
        if (FrameListFragment.cameraImageFile != null && FrameListFragment.cameraImageFile.exists()) {
            FrameListFragment.cameraImageFile.delete();
        }

        if (FrameListFragment.cameraImageFile != null && FrameListFragment.cameraImageFile.exists()) {
            FrameListFragment.cameraImageFile.delete();
        }
    }
}
