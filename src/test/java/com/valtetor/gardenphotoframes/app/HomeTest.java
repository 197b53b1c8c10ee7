/*
 * Tests the home screen in both network states, reached the way the launcher reaches it. Offline,
 * each network button shows the No Internet! dialog and starts nothing. Online, the tests check
 * the banner, the store links, the share chooser, the ad loading dialog, and the top apps and free
 * apps lists filled from a local HTTP server. Other tests cover back, the top-apps wait ending
 * once home is destroyed, and the storage permission flow through app settings.
 */
package com.valtetor.gardenphotoframes.app;

import static com.valtetor.gardenphotoframes.TestSupport.home;
import static com.valtetor.gardenphotoframes.TestSupport.idleUntil;
import static com.valtetor.gardenphotoframes.TestSupport.idleUntilClosed;
import static com.valtetor.gardenphotoframes.TestSupport.homeController;
import static com.valtetor.gardenphotoframes.TestSupport.titleOfLatestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valtetor.gardenphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void offlineShowsNoInternetTextAndOnlineButtonsOpenTheDialog() throws Exception {
        applicationfirstpage home = home(false);
        // The start button's width is one seventh of the static screenWidth.
        assertEquals(applicationfirstpage.screenWidth / 7, home.findViewById(R.id.start).getLayoutParams().width);
        assertEquals(View.VISIBLE, home.findViewById(R.id.nointernettext).getVisibility());
        shadowOf(home).clearNextStartedActivities();
        // Each of the five buttons is checked in turn: the dialog's exit button only closes the
        // dialog, and nothing is started.
        for (int id : new int[]{R.id.freeapps, R.id.rate, R.id.share, R.id.more, R.id.ad}) {
            home.findViewById(id).performClick();
            assertEquals("No Internet!", titleOfLatestDialog());
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void onlinePlacesBannerAndOpensRateShareAndMoreApps() throws Exception {
        applicationfirstpage home = home(true);
        assertEquals(View.GONE, home.findViewById(R.id.nointernettext).getVisibility());
        FrameLayout banner = (FrameLayout) home.findViewById(R.id.banner_main);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // A pause and resume must not add a second AdView to the banner frame.
        home.onPause();
        home.onResume();
        assertEquals(1, banner.getChildCount());

        home.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.valtetor.gardenphotoframes", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with this package's store details path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.valtetor.gardenphotoframes"));
        home.findViewById(R.id.more).performClick();
        assertEquals("market://search?q=pub:Example+Publisher", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void rewardedAdButtonShowsLoadingUntilTheStandInAnswers() throws Exception {
        applicationfirstpage home = home(true);
        // The loading dialog shows at once and must close by itself within about two seconds of
        // idling.
        home.findViewById(R.id.ad).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idleUntilClosed(loading);
    }

    @Test
    public void feedsFillTopAppsWithoutInstalledOnesAndTheFreeAppsScreen() throws Exception {
        // Serves both feeds from a fixed local port. The feed's icon URLs point back here, but no
        // handler exists for them, so icon requests get the server's not-found answer.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8917), 0);
        server.createContext("/topapps.xml", feed("Alpha:com.example.alpha", "Installed:com.example.installed", "Gamma:com.example.gamma"));
        server.createContext("/freeapps.xml", feed("Delta:com.example.delta"));
        server.start();
        try {
            PackageInfo installed = new PackageInfo();
            installed.packageName = "com.example.installed";
            installed.applicationInfo = new android.content.pm.ApplicationInfo();
            installed.applicationInfo.packageName = installed.packageName;
            // Registers com.example.installed with the shadow package manager, so the app sees it
            // as installed and should leave it out of the top apps.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

            final applicationfirstpage home = home(true);
            final RecyclerView topApps = (RecyclerView) home.findViewById(R.id.topapps);
            idleUntil(10000, new Callable<Boolean>() {
                public Boolean call() {
                    // Exactly two rows, Alpha and Gamma, once the installed app is filtered out.
                    // AppData.appList holds one entry, matching the free apps feed's single app.
                    return topApps.getAdapter() != null && topApps.getChildCount() == 2 && AppData.appList.size() == 1;
                }
            });
            assertEquals(View.VISIBLE, topApps.getVisibility());
            assertEquals("Alpha", ((TextView) topApps.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
            assertEquals("Gamma", ((TextView) topApps.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
            topApps.getChildAt(1).findViewById(R.id.install_button).performClick();
            // Install opens the app's link from the feed, the store details URL that feed builds.
            assertEquals("https://play.google.com/store/apps/details?id=com.example.gamma",
                    shadowOf(home).getNextStartedActivity().getDataString());

            home.findViewById(R.id.freeapps).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            // The list is already filled right after setup, from the feed fetched while home was
            // loading.
            freeapps free = org.robolectric.Robolectric.buildActivity(freeapps.class, intent).setup().get();
            RecyclerView list = (RecyclerView) free.findViewById(R.id.freeappslist);
            assertEquals(1, list.getChildCount());
            assertEquals("Delta", ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
            list.getChildAt(0).findViewById(R.id.install_button).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.example.delta",
                    shadowOf(free).getNextStartedActivity().getDataString());
        } finally {
            // Stops in finally so a failed assertion does not leave the port bound for the tests
            // that follow.
            server.stop(0);
        }
    }

    /**
     * Answers every request with an apps XML holding one photography element per "name:package"
     * string. Example: "Delta:com.example.delta" becomes title Delta and link ending
     * details?id=com.example.delta.
     */
    private static HttpHandler feed(final String... apps) {
        return new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                StringBuilder xml = new StringBuilder("<apps>");
                for (String app : apps) {
                    String[] nameAndId = app.split(":");
                    xml.append("<photography><apptitle>").append(nameAndId[0]).append("</apptitle><applink>")
                            .append("https://play.google.com/store/apps/details?id=").append(nameAndId[1])
                            .append("</applink><appicon>http://127.0.0.1:8917/icon.png</appicon></photography>");
                }
                byte[] body = xml.append("</apps>").toString().getBytes("UTF-8");
                // The declared length is the UTF-8 byte count and is sent before the body. Closing
                // the stream ends the exchange.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        };
    }

    @Test
    public void backOnlineAsksToExitAndOfflineFinishes() throws Exception {
        applicationfirstpage home = home(true);
        home.onBackPressed();
        // Online, back asks before leaving: cancel keeps home open and exit finishes it. Offline,
        // back finishes straight away.
        assertEquals("Thanks for installing this app", titleOfLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(home.isFinishing());

        applicationfirstpage offline = home(false);
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void leavingHomeEndsItsWaitForTheTopAppsList() throws Exception {
        ActivityController<applicationfirstpage> home = homeController(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // topAppsFetchStage is a static that home advances while waiting for the top apps list. It
        // must have moved after two seconds. Once home is destroyed, three more seconds must leave
        // it unchanged.
        assertTrue(applicationfirstpage.topAppsFetchStage > 0);
        home.pause().stop().destroy();
        int stage = applicationfirstpage.topAppsFetchStage;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(stage, applicationfirstpage.topAppsFetchStage);
    }

    @Test
    public void deniedStoragePermissionAsksAgainAfterSettingsOrExits() throws Exception {
        applicationfirstpage home = home(false);
        // Building home requests WRITE_EXTERNAL_STORAGE first. Denying it in the result shows the
        // storage alert.
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(home).clearNextStartedActivities();
        home.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Storage Permission is Required..!", shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An alert button's listener runs through a main-looper message, so the looper is idled
        // before the outcome is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // Resets the alerts so the next latest alert must be a new one, shown when home resumes
        // with the permission still missing.
        ShadowAlertDialog.reset();
        home.onPause();
        home.onResume();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button finishes home.
        assertTrue(home.isFinishing());
    }
}
