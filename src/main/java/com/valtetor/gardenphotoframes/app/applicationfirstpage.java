/*
 * Home screen of the app: it sizes its icon buttons to a seventh of the screen width and wires
 * them to other screens, store pages, sharing and a rewarded video ad. When the device is online
 * at creation, it fetches two XML app lists through one shared Volley queue, drops entries whose
 * package is already installed, and appends the rest to static lists in AppData. A main-thread
 * Handler polls once a second until the featured list has items, then binds it to a two-column
 * grid, or gives up after 25 empty ticks. The static appContext must be set in onCreate before
 * installedappslist or the request queue is used. On Android M and later it asks for write-storage
 * permission; if that is denied, a dialog sends the user to the app's settings, and onResume
 * checks again on return.
 */
package com.valtetor.gardenphotoframes.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.valtetor.gardenphotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class applicationfirstpage extends AppCompatActivity {
    ImageView start;
    ImageView moreApps;
    ImageView adImage;
    ImageView rateApp;
    ImageView shareApp;
    ImageView creation;

    ImageView freeApps;
    Toolbar toolbar;

    /**
     * Rebuilt on each call to leavingpagedialog, so it holds only the most recent exit dialog.
     */
    private Dialog exitDialog;

    /**
     * Sampled once in onCreate and not refreshed later, so each online or offline branch follows
     * the connection state at creation.
     */
    boolean isOnline;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; it has to stay a
     * compile-time constant to serve as a switch case label there.
     */
    private final int storagePermissionRequestCode = 0;
    /**
     * Static, so it outlives this activity instance; parsefreeapps appends its results only while
     * this is 0, and onCreate resets it.
     */
    static int freeAppsFetchStage = 0;
    /**
     * Counts empty poll ticks in pollAppsRunnable; parsetopapps appends its results only while
     * this is 0.
     */
    static int topAppsFetchStage = 0;

    // Connection detector
    ConnectionDetector connectionChecker;
    Button exitButton;
    Button cancelButton;

    Dialog noInternetDialog;
    Button noInternetExitButton;
    //declare textview
    TextView exitDialogTitleView;
    TextView noInternetTitleView;

    TextView noInternetTextView;

    RecyclerView topAppsList;
    AppsAdapter topAppsAdapter;

    int sdkVersion;

    /**
     * Application context held statically so the static helpers can reach PackageManager and
     * Volley without an activity; onCreate assigns it before any of them runs.
     */
    public static Context appContext;
    /**
     * Created lazily by requestQueue(); being static, one queue serves both fetches and any later
     * activity instance.
     */
    private static RequestQueue requestQueue;

    /**
     * Screen size in pixels, filled in onCreate and read by the dialogs and view holders to size
     * their views.
     */
    public static int screenWidth;
    public static int screenHeight;
    DisplayMetrics displayMetrics;

    /**
     * One animation instance started on three views, so they pulse in step.
     */
    Animation pulseAnimation;
    /**
     * Element name for each app entry in the fetched XML; the three tags after it name that
     * entry's child elements.
     */
    private final static String TAG_APP = "photography";
    private final static String TAG_ICON = "appicon";
    private final static String TAG_TITLE = "apptitle";
    private final static String TAG_LINK = "applink";
    /**
     * A nonzero bitwise AND means the FLAG_SYSTEM bit is set in the package's application flags.
     */
    private static boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Returns the text of the first child node of the first element named str under e; for
     * <apptitle>Garden</apptitle> it gives "Garden". A missing tag or an empty element throws, and
     * the caller's catch then drops the whole response, not just that entry.
     */
    private static String getXmlValue(String str,Element e) {
        return e.getElementsByTagName(str).item(0).getChildNodes().item(0).getNodeValue();
    }
    /**
     * Set when the user is sent to the settings screen, so that onResume knows to check the
     * permission again.
     */
    boolean waitingForSettingsReturn=false;
    /**
     * Non-cancellable, so the user has to pick either Ok, which leads to settings, or Exit.
     */
    private void showStoragePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(applicationfirstpage.this);
        builder.setCancelable(false);
        builder.setTitle("Storage Permission is Required..!");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before leaving the app so the check in onResume runs when the user comes
                // back.
                waitingForSettingsReturn=true;
                dialog.dismiss();
                // Opens this app's own details page in system settings, addressed by a package:
                // URI built from its package name, where the permission can be granted by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                applicationfirstpage.this.finish();


            }
        });
        //show contex of dialog
        builder.show();

    }
    /**
     * Shows the banner holder, sets the spacer height to densitytopixel(5), then builds a new
     * AdView and loads a request into it. Any exception, such as a missing view, leaves the page
     * without a banner and does not stop the activity.
     */
    private void showBannerAd() {
        try {
            LinearLayout ad_holder = (LinearLayout) findViewById(R.id.banner_lay);
            ad_holder.setVisibility(View.VISIBLE);
            findViewById(R.id.bannerspace_main).getLayoutParams().height = mainlauncheractivity.densitytopixel(5);

            AdView bannerAd = new AdView(this);
            bannerAd.setAdSize(AdSize.BANNER);
            bannerAd.setAdUnitId(getResources().getString(R.string.smallbanner));
            // A resume places a fresh banner in place of the one before, not beside it.
            ((FrameLayout) findViewById(R.id.banner_main)).removeAllViews();
            ((FrameLayout) findViewById(R.id.banner_main)).addView(bannerAd);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            bannerAd.loadAd(adRequest);
        } catch (Exception e) {
        }
    }
    /**
     * Collects the package names of installed apps whose FLAG_SYSTEM bit is clear;
     * getInstalledPackages(0) asks for no extra package detail. It reads appContext, so it must
     * not run before onCreate assigns it.
     */
    public static  ArrayList<String> installedappslist() {
        PackageManager pm = appContext.getPackageManager();
        List<PackageInfo> packList = pm.getInstalledPackages(0);
        ArrayList<String> packageNames = new ArrayList<>();
        for (int i = 0; i < packList.size(); i++) {
            PackageInfo packInfo = packList.get(i);
            if (!isSystemPackage(packInfo)) {
                packageNames.add(packInfo.packageName);
            }
        }
        return  packageNames;
    }
    /**
     * Lazy creation on first use; built from the application context so the queue does not hold on
     * to an activity.
     */
    private static RequestQueue requestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(appContext);
        return requestQueue;
    }

    /**
     * Queues an asynchronous GET for url; Volley delivers the response on the main thread. The XML
     * is parsed into AppInfo entries in document order, entries for installed packages are
     * filtered out, and the rest are appended to AppData.appList.
     */
    public static void parsefreeapps (String url){
        // prepare the Request
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                            InputSource is = new InputSource();
                            // The response is already a String, so it is wrapped in a character
                            // reader rather than decoded from bytes.
                            is.setCharacterStream(new StringReader(response));
                            Document doc = db.parse(is);
                            NodeList nodes = doc.getElementsByTagName(TAG_APP);
                            // A fresh list per response; it is added to the shared list only after
                            // every entry has parsed.
                            ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
                            appList.clear();
                            // iterate the nodes
                            for (int i = 0; i < nodes.getLength(); i++) {
                                Element element = (Element) nodes.item(i);
                                AppInfo appInfo = new AppInfo();
                                appInfo.setAppName(getXmlValue(TAG_TITLE, element));
                                appInfo.setAppUrl(getXmlValue(TAG_LINK, element));
                                appInfo.setImgUrl(getXmlValue(TAG_ICON, element));
                                appList.add(appInfo);
                            }
                            // Only stage 0 has a case, so results are appended only while the
                            // counter is 0.
                            switch(freeAppsFetchStage) {
                                case 0:
                            // AppData.appList must already exist; onCreate creates it before
                            // starting this fetch.
                            AppData.appList.addAll(uninstalledappslist(appList));
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    ;
                },
                new Response.ErrorListener() {
                    // Timeouts and missing connections are told apart, but neither branch acts, so
                    // a failed fetch leaves the target list as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error instanceof TimeoutError) {
                        } else if (error instanceof NoConnectionError) {
                        }
                    }
                }
        );
        // add it to the RequestQueue
        requestQueue().add(getRequest);
    }

    /**
     * Same request and parse steps as parsefreeapps, but the results go to AppData.featuredList,
     * which feeds the grid on this screen.
     */
    public static void parsetopapps (String url){
        // prepare the Request
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(response));
                            Document doc = db.parse(is);
                            NodeList nodes = doc.getElementsByTagName(TAG_APP);
                            ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
                            appList.clear();
                            // iterate the nodes
                            for (int i = 0; i < nodes.getLength(); i++) {
                                Element element = (Element) nodes.item(i);
                                AppInfo appInfo = new AppInfo();
                                appInfo.setAppName(getXmlValue(TAG_TITLE, element));
                                appInfo.setAppUrl(getXmlValue(TAG_LINK, element));
                                appInfo.setImgUrl(getXmlValue(TAG_ICON, element));
                                appList.add(appInfo);
                            }
                            // Gated by the counter that pollAppsRunnable advances on each empty
                            // tick.
                            switch(topAppsFetchStage){
                                case 0:
                                    // pollAppsRunnable and AppsAdapter read this list directly.
                                    AppData.featuredList.addAll(uninstalledappslist(appList));
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    ;
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error instanceof TimeoutError) {
                        } else if (error instanceof NoConnectionError) {
                        }
                    }
                }
        );
        // add it to the RequestQueue
        requestQueue().add(getRequest);
    }

    public static ArrayList<AppInfo> uninstalledappslist(ArrayList<AppInfo> appList){
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        if (appList.size() > 0) {
            for (int i = 0; i < appList.size(); i++) {
                String[] id=appList.get(i).getAppUrl().split("=");
                if(!(AppData.installedPackages.contains(id[1])))
                list.add(appList.get(i));
            }
        }
        return list;
    }

    /**
     * Builds a new no-title dialog on each call, with a width of screenWidth / 1.2 (1080 px gives
     * 900) and a height that wraps its content. It cannot be cancelled with Back; only its OK
     * button closes it.
     */
    public void dialogfornointernetconnection() {
        // Show no internet dialog
        noInternetDialog = new Dialog(this);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.nointernetdialogue);
        noInternetDialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        noInternetDialog.show();
        noInternetDialog.setCancelable(false);
        noInternetTitleView = (TextView) noInternetDialog.findViewById(R.id.txt_title);
        noInternetTitleView.setText("No Internet!");
        noInternetExitButton = (Button) noInternetDialog.findViewById(R.id.btn_exit);
        noInternetExitButton.setText("OK");
        noInternetExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noInternetDialog.dismiss();
            }
        });

    }


    /**
     * Builds a new exit confirmation on each call: Exit finishes the activity, and Cancel closes
     * only the dialog.
     */
    public void leavingpagedialog() {
        // Show Exit Dialog
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.applicationlayoutexit);
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        exitDialog.show();
        exitDialog.setCancelable(false);
        exitDialogTitleView = (TextView) exitDialog.findViewById(R.id.txt_title);
        exitDialogTitleView.setText("Thanks for installing this app");
        cancelButton = (Button) exitDialog.findViewById(R.id.btn_cancel);
        cancelButton.setText("Cancel");
        exitButton = (Button) exitDialog.findViewById(R.id.btn_exit);
        exitButton.setText("Exit");
        //Exit button listener
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applicationfirstpage.this.finish();
            }
        });
        //Cancel button listener
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
            }
        });
    }
    /**
     * Online, Back asks for confirmation through the exit dialog; offline, it finishes at once.
     */
    @Override
    public void onBackPressed() {

        if(isOnline)
        leavingpagedialog();
        else
            finish();
    }
    /**
     * Created during field initialisation on the main thread, so posted runnables run on the main
     * thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * First posted one second after onCreate. If the featured list has items and the app is
     * online, it installs a new adapter, shows the grid and stops. Otherwise it counts the tick
     * and reposts itself one second later; on the 25th empty tick (about 25 s in) it resets the
     * counter, hides the grid and stops. A null list, as when offline, takes the counting path.
     */
    private final Runnable pollAppsRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppData.featuredList != null && AppData.featuredList.size() > 0) {
                if (isOnline) {
                    topAppsAdapter = new AppsAdapter();
                    topAppsList.setAdapter(topAppsAdapter);
                    topAppsList.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(pollAppsRunnable);
                }
            } else {
                // This counter also gates parsetopapps, which appends only while it is 0.
                topAppsFetchStage++;
                if (topAppsFetchStage == 25) {
                    topAppsFetchStage = 0;
                    topAppsList.setVisibility(View.GONE);
                    handler.removeCallbacks(pollAppsRunnable);
                    return;
                }
                handler.postDelayed(pollAppsRunnable, 1000);
            }
        }
    };
    /**
     * One instance for this activity; its pause and destroy calls are forwarded from the matching
     * lifecycle methods below.
     */
    private RewardedVideoAd rewardedAd;
    /**
     * Spinner shown while a rewarded ad is requested; it is dismissed on load, on load failure, or
     * on reward.
     */
    private ProgressDialog adLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstpagelayout);
        // The counters are static and survive activity recreation in the same process, so each new
        // home screen starts counting from zero.
        freeAppsFetchStage = 0;
        topAppsFetchStage = 0;
        connectionChecker = new ConnectionDetector(this);
        // The only connectivity check; every isOnline branch in this class uses this value.
        isOnline = connectionChecker.isConnectingToInternet();
        start = (ImageView) findViewById(R.id.start);
        creation = (ImageView) findViewById(R.id.creation);
        freeApps = (ImageView) findViewById(R.id.freeapps);
        rateApp = (ImageView) findViewById(R.id.rate);
        shareApp = (ImageView) findViewById(R.id.share);
        moreApps = (ImageView) findViewById(R.id.more);
        // Must come before installedappslist and the fetches below, which reach the context
        // through this static field.
        appContext = getApplicationContext();
        displayMetrics = new DisplayMetrics();
        // Fills the metrics with the display size in pixels; the size fields are derived from it.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Each icon button is a square of screenWidth / 7 with integer division; a 1080 px screen
        // gives 154 px.
        start.getLayoutParams().width = screenWidth / 7;
        start.getLayoutParams().height = screenWidth / 7;
        freeApps.getLayoutParams().width = screenWidth / 7;
        freeApps.getLayoutParams().height = screenWidth / 7;
        creation.getLayoutParams().width = screenWidth / 7;
        creation.getLayoutParams().height = screenWidth / 7;
        rateApp.getLayoutParams().width = screenWidth / 7;
        rateApp.getLayoutParams().height = screenWidth / 7;
        shareApp.getLayoutParams().width = screenWidth / 7;
        shareApp.getLayoutParams().height = screenWidth / 7;
        moreApps.getLayoutParams().width = screenWidth / 7;
        moreApps.getLayoutParams().height = screenWidth / 7;
        adImage = (ImageView) findViewById(R.id.ad);
        adImage.getLayoutParams().width = screenWidth / 7;
        adImage.getLayoutParams().height = screenWidth / 7;

        // Scales from 100% to 90% around the view centre over 200 ms, then reverses without end,
        // so one pulse in and out takes 400 ms.
        pulseAnimation = new ScaleAnimation(1f, .9f, 1f, .9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(200);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        adImage.startAnimation(pulseAnimation);
        moreApps.startAnimation(pulseAnimation);
        freeApps.startAnimation(pulseAnimation);
        rewardedAd = MobileAds.getRewardedVideoAdInstance(getApplicationContext());
        adLoadingDialog = new ProgressDialog(this);
        adLoadingDialog.setMessage("Ad Loading..");
        adLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        adLoadingDialog.setCancelable(false);
        adLoadingDialog.setCanceledOnTouchOutside(false);
        // The ad is requested only after a tap, so it is shown as soon as it loads; the spinner is
        // dismissed on each path that ends the wait.
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                rewardedAd.show();
                adLoadingDialog.dismiss();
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
            public void onRewarded(RewardItem rewardItem) {
                adLoadingDialog.dismiss();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                adLoadingDialog.dismiss();
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        // The free apps screen depends on fetched data, so offline taps get the no-internet dialog
        // instead.
        freeApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline)
                startActivity(new Intent(applicationfirstpage.this, freeapps.class));
                else
                    dialogfornointernetconnection();
            }
        });
        // Shows the spinner before the request, and the listener above closes it when the load
        // succeeds or fails.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOnline){
                    adLoadingDialog.show();
        rewardedAd.loadAd(getString(R.string.rewardedvideoadid),
                new AdRequest.Builder().build());
                }
                else
                { dialogfornointernetconnection();
                }
            }
        });
        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applicationfirstpage.super.onBackPressed();
            }
        });
        // Opens a Play Store search for the publisher's apps through a market: URI when online;
        // offline taps get the no-internet dialog.
        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOnline){
                Intent publisherSearch = new Intent(Intent.ACTION_VIEW);
                publisherSearch.setData(Uri.parse("market://search?q=pub:" + "Example+Publisher"));
                startActivity(publisherSearch);
                }
                else
                {
                    dialogfornointernetconnection();
                }
            }
        });
        // Start and creation open local screens, so neither checks connectivity.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(applicationfirstpage.this, applicationsecondpage.class));
            }
        });
        creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(applicationfirstpage.this, applicationcreationactivity.class));
            }
        });
        // Opens this app's own Play Store page, built from its package name, when online.
        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOnline){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }
                else{
                    dialogfornointernetconnection();
                }
            }
        });
        //Share ur app
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOnline){
                    // Sends a plain-text share with the store web link for this package through a
                    // chooser; any exception while starting it is ignored, so the tap does
                    // nothing.
                    try {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                        i.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(i, "choose one"));
                    } catch (Exception e) {
                    }
                }
                else{
                    dialogfornointernetconnection();
                }
            }
        });
        // Snapshot of installed packages that uninstalledappslist compares each fetched entry
        // against; it is taken before the fetches start.
        AppData.installedPackages = installedappslist();
        topAppsList = (RecyclerView) findViewById(R.id.topapps);
        noInternetTextView = (TextView) findViewById(R.id.nointernettext);
        topAppsList.setHasFixedSize(true);
        // Two columns laid out vertically; cells may differ in height.
        topAppsList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // If have internet then Download app status from url
        if (isOnline) {
            showBannerAd();
            // Fresh lists on each online creation, so results from an earlier instance are not
            // kept alongside the new ones.
            AppData.appList = new ArrayList<AppInfo>();
            AppData.appList.clear();

            AppData.featuredList = new ArrayList<AppInfo>();
            AppData.featuredList.clear();
            parsefreeapps(getResources().getString(R.string.freeappurl));
            parsetopapps(getResources().getString(R.string.topappurl));
        } else {
            // Offline, the lists are not fetched; the poll still runs, finds nothing and hides the
            // grid after 25 ticks.
            noInternetTextView.setVisibility(View.VISIBLE);
        }

        sdkVersion= Build.VERSION.SDK_INT;
        // Runtime permission requests exist only from API 23 (M); earlier versions grant it at
        // install time.
        if(sdkVersion>=Build.VERSION_CODES.M) {
            runtimepermissioncheck();
        }

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar serves as the action bar but shows no title text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Starts the polling loop that binds the featured grid once the top apps response has
        // arrived.
        handler.postDelayed(pollAppsRunnable,1000);
    }

    /**
     * Removing pending ticks stops the poll from touching views of a destroyed activity; the
     * rewarded ad is released as well.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        handler.removeCallbacks(pollAppsRunnable);
        rewardedAd.destroy(this);
    }
    @Override
    public void onPause(){
        super.onPause();
        rewardedAd.pause(this);
    }
    /**
     * Reads AppData.featuredList directly, so the item count reflects that list at the time of
     * each call.
     */
    private class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return AppData.featuredList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Maps even positions to 0 and odd ones to 2; position 5 gives 5 % 2 * 2 = 2, and
            // position 4 gives 0.
            return position % 2 * 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Both view types bind the same way; only the holder class differs.
            switch (getItemViewType(position)) {
                case 0:
                    final EvenAppViewHolder evenAppViewHolder = (EvenAppViewHolder) holder;
                    // Glide shows the loading drawable while the icon URL loads and falls back to
                    // the launcher icon if loading fails.
                    Glide.with(getApplicationContext()).load(AppData.featuredList.get(position).getImgUrl().toString()).placeholder(R.drawable.loading).error(R.drawable.ic_launcher).into(evenAppViewHolder.appIconView);
                    evenAppViewHolder.appNameView.setText(AppData.featuredList.get(position).getAppName());
                    evenAppViewHolder.installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position captured at bind time selects the entry, whose URL
                            // opens through ACTION_VIEW.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppData.featuredList.get(position).getAppUrl())));
                        }
                    });
                    break;
                case 2:
                    final OddAppViewHolder oddAppViewHolder = (OddAppViewHolder) holder;
                    Glide.with(getApplicationContext()).load(AppData.featuredList.get(position).getImgUrl().toString()).placeholder(R.drawable.loading).error(R.drawable.ic_launcher).into(oddAppViewHolder.appIconView);
                    oddAppViewHolder.appNameView.setText(AppData.featuredList.get(position).getAppName());
                    oddAppViewHolder.installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppData.featuredList.get(position).getAppUrl())));
                        }
                    });
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;
            View view = null;
            Log.e("view type....", "" + "  " + viewType);
            // Both types inflate the same layout; the type only picks the holder class.
            switch (viewType) {
                case 0:
                    view = View.inflate(getApplicationContext(), R.layout.inflate_topapps, null);
                    holder = new EvenAppViewHolder(view);
                    break;
                case 2:
                    view = View.inflate(getApplicationContext(), R.layout.inflate_topapps, null);
                    holder = new OddAppViewHolder(view);
                    break;
            }
            return holder;
        }

        /**
         * Sizes each cell as a screenWidth / 4 square, the icon as a screenWidth / 8 square, and
         * the install button at screenWidth / 8 by screenWidth / 14; on a 1080 px screen that
         * gives 270, 135, and 135 by 77 px.
         */
        class EvenAppViewHolder extends RecyclerView.ViewHolder {

            TextView appNameView;
            ImageView appIconView;
            Button installButton;
            RelativeLayout parentLayout;

            public EvenAppViewHolder(View itemView) {
                super(itemView);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
                parentLayout.getLayoutParams().width=screenWidth/4;
                parentLayout.getLayoutParams().height=screenWidth/4;

                appNameView = (TextView) itemView.findViewById(R.id.app_name);
                appIconView = (ImageView) itemView.findViewById(R.id.app_icon);
                appIconView.getLayoutParams().height=screenWidth/8;
                appIconView.getLayoutParams().width=screenWidth/8;

                installButton = (Button) itemView.findViewById(R.id.install_button);
                installButton.getLayoutParams().width=screenWidth/8;
                installButton.getLayoutParams().height=screenWidth/14;
            }
        }

        /**
         * Uses the same layout and sizes as EvenAppViewHolder; only the class differs, so the
         * adapter can tell odd rows apart.
         */
        class OddAppViewHolder extends RecyclerView.ViewHolder {

            TextView appNameView;
            ImageView appIconView;
            Button installButton;
            RelativeLayout parentLayout;

            public OddAppViewHolder(View itemView) {
                super(itemView);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
                parentLayout.getLayoutParams().width=screenWidth/4;
                parentLayout.getLayoutParams().height=screenWidth/4;
                appNameView = (TextView) itemView.findViewById(R.id.app_name);
                appIconView = (ImageView) itemView.findViewById(R.id.app_icon);
                appIconView.getLayoutParams().height=screenWidth/8;
                appIconView.getLayoutParams().width=screenWidth/8;

                installButton = (Button) itemView.findViewById(R.id.install_button);
                installButton.getLayoutParams().width=screenWidth/8;
                installButton.getLayoutParams().height=screenWidth/14;
            }
        }
    }



    /**
     * If write-storage permission is not granted, it requests it with
     * storagePermissionRequestCode; the user's answer arrives later in onRequestPermissionsResult,
     * not here.
     */
    public boolean runtimepermissioncheck() {
        if (ContextCompat.checkSelfPermission(applicationfirstpage.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(applicationfirstpage.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            }

            // Request permission
            ActivityCompat.requestPermissions(applicationfirstpage.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    storagePermissionRequestCode);

        }
        return false;
    }

    /**
     * A grant does nothing further, while a denial or an empty result array (a cancelled request)
     * opens the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case storagePermissionRequestCode: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    showStoragePermissionDialog();
                }
                return;
            }
        }
    }
    /**
     * When online, a fresh banner is added on each resume. After a trip to settings, the dialog
     * opens again while the permission is still missing, so the user must either grant it or exit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isOnline) {
            showBannerAd();
        }
        if(waitingForSettingsReturn){
            // If still denied, the dialog is shown again
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showStoragePermissionDialog();
            }
        }
    }

}
