/*
 * Shows one saved image, whose path arrives in the "final_image_path" extra, in a box half the
 * screen tall. Toolbar-up, home, share and delete controls are each sized to a twentieth of the
 * screen width. Share sends the file through a FileProvider content Uri together with a line
 * naming the app's store page, but only if the connectivity check in onCreate reported online;
 * otherwise it shows a no-internet dialog. Delete asks for confirmation, removes the file,
 * broadcasts a media scan for its path, calls applicationcreationactivity.update and closes the
 * screen. A banner ad is added only when online.
 */
package com.valtetor.gardenphotoframes.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetor.gardenphotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class previewactivity extends AppCompatActivity {
    Context context;
    ConnectionDetector connectionDetector;
    int screenWidth, screenHeight;
    RelativeLayout imageLayout;
    ImageView savedImageView;
    Bitmap savedBitmap;
    String imagePath;
    ImageView deleteView, shareView, homeView;
    Dialog deleteConfirmDialog, noInternetDialog;
    TextView deleteTitle, noInternetTitle;
    Button noButton, yesButton, okButton;
    boolean isOnline;
    Toolbar toolbar;

    /**
     * Makes the banner row visible and sets the spacer height from densitytopixel(5). It then
     * builds a BANNER-size AdView in code, adds it to the FrameLayout and requests an ad.
     * densitytopixel needs the context saved by mainlauncheractivity.onCreate. Any exception is
     * swallowed, so the screen simply has no banner.
     */
    private void loadBannerAd() {
        try {
            LinearLayout banLayout = (LinearLayout) findViewById(R.id.banner_lay_viewfilet1);
            banLayout.setVisibility(View.VISIBLE);
            RelativeLayout bannerSpace = (RelativeLayout) findViewById(R.id.bannerspace_viewfile);
            ViewGroup.LayoutParams layoutParams = bannerSpace.getLayoutParams();
            layoutParams.height = mainlauncheractivity.densitytopixel(5);
            AdSize adSize = AdSize.BANNER;
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(adSize);
            mAdView.setAdUnitId(getResources().getString(R.string.smallbanner));
            FrameLayout layout = (FrameLayout) findViewById(R.id.banner_viewfile);
            layout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception ae) {

        }
    }

    /**
     * The dialog is 1/1.2 of the screen width, for example 900 pixels on a screen 1080 wide, and
     * its height wraps its content.
     */
    public void applicationpreviewnointernet() {
        noInternetDialog = new Dialog(this);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.nointernetdialogue);
        int width = (int) (screenWidth / 1.2);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //noinspection ConstantConditions
        noInternetDialog.getWindow().setLayout(width, height);
        noInternetDialog.show();
        // Because the dialog is not cancelable, Back and outside touches are ignored, so OK is the
        // only way to close it.
        noInternetDialog.setCancelable(false);
        noInternetTitle = (TextView) noInternetDialog.findViewById(R.id.txt_title);
        noInternetTitle.setText("No Internet!");
        okButton = (Button) noInternetDialog.findViewById(R.id.btn_exit);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noInternetDialog.dismiss();

            }
        });
    }


    /**
     * Builds a confirmation dialog at the same width rule as the no-internet dialog. Only Yes
     * touches the file.
     */
    public void deleteDialog() {
        deleteConfirmDialog = new Dialog(this);
        deleteConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteConfirmDialog.setContentView(R.layout.dialog_title);
        int width = (int) (screenWidth / 1.2);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //noinspection ConstantConditions
        deleteConfirmDialog.getWindow().setLayout(width, height);
        deleteConfirmDialog.show();
        deleteConfirmDialog.setCancelable(false);
        deleteTitle = (TextView) deleteConfirmDialog.findViewById(R.id.txt_title);
        deleteTitle.setText("Are You Sure you want to delete?");
        noButton = (Button) deleteConfirmDialog.findViewById(R.id.btn_cancel);
        noButton.setText("No");
        yesButton = (Button) deleteConfirmDialog.findViewById(R.id.btn_exit);
        yesButton.setText("Yes");
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File deletedImage = new File(imagePath);
                deletedImage.delete();
                // Broadcasting a scan for the now-missing path lets the media index drop its
                // entry, so galleries stop listing the deleted image.
                previewactivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(deletedImage)));
                applicationcreationactivity.update(imagePath, true);
                // Closing the preview returns to whichever screen opened it. The path now points
                // to a removed file.
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; the image file is left untouched.
                deleteConfirmDialog.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.previewlayout);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        shareView = (ImageView) findViewById(R.id.share);
        homeView = (ImageView) findViewById(R.id.home);
        ViewGroup.LayoutParams homeParams = homeView.getLayoutParams();
        // Each icon is a square of screenWidth / 20, for example 54 pixels on a screen 1080 wide.
        homeParams.width = screenWidth / 20;
        homeParams.height = screenWidth / 20;
        ViewGroup.LayoutParams shareParams = shareView.getLayoutParams();
        shareParams.width = screenWidth / 20;
        shareParams.height = screenWidth / 20;
        deleteView = (ImageView) findViewById(R.id.delete);
        ViewGroup.LayoutParams deleteParams = deleteView.getLayoutParams();
        deleteParams.width = screenWidth / 20;
        deleteParams.height = screenWidth / 20;
        connectionDetector = new ConnectionDetector(this);
        isOnline = connectionDetector.isConnectingToInternet();
        // Connectivity is read once here. The share button uses this stored value, so a change in
        // connection after the screen opens is not picked up.
        if (isOnline) {
            loadBannerAd();
        }
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog();
            }
        });
        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs first, so the preview is not left under the newly started first
                // page.
                finish();
                startActivity(new Intent(previewactivity.this, applicationfirstpage.class));
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline) {
                    String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // The authority string must match a provider declared for this app, or
                    // getUriForFile throws. A content Uri lets the receiving app read the file
                    // without direct file-path access.
                    Uri uri = FileProvider.getUriForFile
                            (previewactivity.this,
                                    "com.valtetor.gardenphotoframes.provider", new File(imagePath));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Share this URL : " + appLink);
                    if (shareIntent != null) {
                        previewactivity.this.startActivity(Intent.createChooser(shareIntent, "Share Saved Image using "));
                    }
                } else {
                    applicationpreviewnointernet();
                }
            }
        });
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        savedImageView = (ImageView) findViewById(R.id.saved_image);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar shows no title and an up arrow. Its navigation listener below closes the
        // screen.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 3;
        // This activity must be started with extras holding "final_image_path"; with no extras at
        // all, getExtras returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        imagePath = extras.getString("final_image_path");
        // decodeFile returns null when the file is missing or cannot be decoded, so the image view
        // is only set when decoding succeeds.
        savedBitmap = BitmapFactory.decodeFile(imagePath);
        if (savedBitmap != null) {
            savedImageView.setImageBitmap(savedBitmap);
        }
        ViewGroup.LayoutParams imageLayoutParams = imageLayout.getLayoutParams();
        // The box is half the screen tall and as wide as the screen minus a fortieth of its
        // height. For example, on a 1080x1920 screen: height 960, width 1080 - 48 = 1032.
        imageLayoutParams.height = screenHeight / 2;
        imageLayoutParams.width = screenWidth - screenHeight / 40;
        if (savedBitmap != null) {
            savedImageView.setImageBitmap(savedBitmap);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri imageUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/nscrollimage1");
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        getPackageManager().queryIntentActivities(shareIntent, 0);
    }
}
