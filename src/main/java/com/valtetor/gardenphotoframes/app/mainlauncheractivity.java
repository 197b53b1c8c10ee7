/*
 * Splash screen that sizes its icon to a fifth of the screen width and then moves on to
 * applicationfirstpage. When online, it loads an interstitial and polls it every 500 ms with a
 * Timer. Each tick is posted to the main-thread Handler, which shows the ad once it has loaded or
 * gives up and opens the first page. Closing the ad also opens the first page. Offline, the first
 * page opens after one second. densitytopixel gives other screens a dp-to-pixel conversion based
 * on the context saved in onCreate.
 */
package com.valtetor.gardenphotoframes.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.valtetor.gardenphotoframes.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class mainlauncheractivity extends AppCompatActivity {
    /**
     * This is static so the timer's Runnable and the listener share one instance. onAdClosed sets
     * it to null once the ad has been dismissed.
     */
    public static InterstitialAd interstitialAd;
    public static boolean launchStarted;
    /**
     * densitytopixel reads this context, so it only works after this activity's onCreate has run
     * in the current process.
     */
    static Context appContext;
    ImageView iconView;
    ConnectionDetector connectionDetector;
    boolean isOnline;
    Timer timer;
    TimerTask timerTask;
    //we are going to use a handler to be able to run in our TimerTask
    final Handler handler = new Handler();
    int tickCount = 0;
    private int screenWidth;
    private int screenHeight;
    public int retryCount = 0;
    /**
     * FrameListFragment.onActivityResult writes this flag: true when the image to crop came from
     * the camera, false when it came from the gallery.
     */
    public static boolean fromCamera = false;

    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish() takes the splash off the back stack, so pressing Back on the first page does not
     * return here.
     */
    private void openFirstPage() {
        Intent intent = new Intent(mainlauncheractivity.this, applicationfirstpage.class);
        startActivity(intent);
        finish();
    }

    /**
     * Converts using the physical horizontal dpi divided by 160 (DENSITY_DEFAULT). For example,
     * with an xdpi of 320 and dp 5: 320 / 160 * 5 = 10 pixels.
     */
    public static int densitytopixel(int dp) {
        float xdpi = appContext.getResources().getDisplayMetrics().xdpi;
        return Math.round(xdpi / DisplayMetrics.DENSITY_DEFAULT * dp);
    }

    /**
     * Left empty so Back does nothing while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        launchStarted = true;
        try {
            setContentView(R.layout.mainlauncherlayout);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            screenWidth = displaymetrics.widthPixels;
            screenHeight = displaymetrics.heightPixels;
            connectionDetector = new ConnectionDetector(this);
            isOnline = connectionDetector.isConnectingToInternet();
            iconView = (ImageView) findViewById(R.id.icon);
            iconView.getLayoutParams().width = screenWidth / 5;
            iconView.getLayoutParams().height = screenWidth / 5;
            if (isOnline) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.mainlauncherbigad));
                loadInterstitialAd();
                startTimer();
                // Ticks reach the ad only through the main-thread handler, and that handler cannot
                // run them until onCreate returns. So this listener is in place before the first
                // tick can call show().
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        interstitialAd = null;
                        openFirstPage();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
            } else {
                // Offline path: no ad is requested, and the first page opens after 1000 ms.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        openFirstPage();
                    }
                }, 1000);
            }
        } catch (Exception e) {

        }
    }

    public void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 0ms the TimerTask will run every 500ms
        timer.schedule(timerTask, 0, 500);
    }

    /**
     * Polls the interstitial ad: shows it once loaded, or opens the first page
     * after more than 14 ticks without an ad.
     */
    public void initializeTimerTask() {
        // The timer thread only counts ticks and posts work. The ad is queried and the next screen
        // is opened on the main thread through the handler.
        timerTask = new TimerTask() {
            public void run() {
                tickCount++;
                handler.post(new Runnable() {
                    public void run() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            // Cancelling stops later ticks from calling show() again. The null
                            // check covers ticks that were already queued before the timer was
                            // cleared.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                        } else if (tickCount > 14) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                            openFirstPage();
                        }
                        else{
                            Log.e("splash","hello world else else"+tickCount);
                        }
                    }
                });
            }
        };
    }
}
