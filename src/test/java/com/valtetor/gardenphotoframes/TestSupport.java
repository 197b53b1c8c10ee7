package com.valtetor.gardenphotoframes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.valtetor.gardenphotoframes.app.applicationfirstpage;
import com.valtetor.gardenphotoframes.app.mainlauncheractivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests share: the network state ConnectionDetector reads, and idling the main looper
 * while background threads, Volley and Glide deliver to it.
 */
public class TestSupport {

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Idles the main looper, moving its clock on, until the condition holds; fails after about the
     * given real time (counted in sleeps, as this package's clock is Robolectric's).
     */
    public static void idleUntil(long timeoutMillis, Callable<Boolean> condition) throws Exception {
        // waited counts only the 20 ms sleeps, not the 100 ms of looper time each pass adds. A
        // 2000 ms timeout throws at waited = 2020, after about 100 passes and about 10 s of looper
        // clock.
        for (long waited = 0; ; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Checked after idling, so a condition that already holds still idles the looper once.
            if (condition.call()) {
                return;
            }
            if (waited > timeoutMillis) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            // The real sleep gives background threads time to post their results to the main
            // looper.
            Thread.sleep(20);
        }
    }

    /** Idles the main looper until the dialog has closed. */
    public static void idleUntilClosed(final android.app.Dialog dialog) throws Exception {
        idleUntil(2000, new Callable<Boolean>() {
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
    }

    /** The title of the latest dialog while it shows, else null. */
    public static String titleOfLatestDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Reads R.id.txt_title, so only dialogs built on the app's own layout can be asked. A
        // dialog that has been dismissed gives null even while it is still the latest.
        return dialog.isShowing() ? ((android.widget.TextView) dialog.findViewById(R.id.txt_title)).getText().toString() : null;
    }

    /** The next activity the given one started, waiting for it up to the given time. */
    public static Intent nextStarted(final Activity activity, long timeoutMillis) throws Exception {
        final Intent[] next = new Intent[1];
        idleUntil(timeoutMillis, new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity takes the intent off the queue, so the one found is kept
                // in next and not read again.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The manifest's launcher activity, started as the launcher starts it. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valtetor.gardenphotoframes");
        // Fails at once if the manifest's launcher changes, since callers rely on
        // mainlauncheractivity.
        assertEquals(mainlauncheractivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(mainlauncheractivity.class, intent).setup().get();
    }

    /** The home screen as the launcher opens it (offline, quickly), then on the given network. */
    public static applicationfirstpage home(boolean online) throws Exception {
        return homeController(online).get();
    }

    /** The same home screen, with the controller that moves it through its lifecycle. */
    public static ActivityController<applicationfirstpage> homeController(boolean online) throws Exception {
        // The launcher is started offline so it moves on within 5 s. The requested network is set
        // only after that, so only the home screen sees it.
        setOnline(false);
        Intent intent = nextStarted(launch(), 5000);
        setOnline(online);
        return Robolectric.buildActivity(applicationfirstpage.class, intent).setup();
    }

    /** A finger's tap, or a drag from x1, y1 to x2, y2, on the view. */
    public static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = android.os.SystemClock.uptimeMillis();
        // All events share downTime t. The move is sent only when the points differ, so equal
        // points give a tap of just down and up.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        if (x1 != x2 || y1 != y2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Taps the middle of a list's item. */
    public static void tapItem(android.support.v7.widget.RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        // The centre is in the list's coordinates because the events go to the list, not to the
        // item.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        drag(list, x, y, x, y);
    }
}
