/*
 * Boots the app under Robolectric the way a device launcher would: it starts the manifest's
 * launcher activity, then the activity that one goes on to start, and prints both class names.
 */
package com.valtetor.gardenphotoframes;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Starts the app under Robolectric from the manifest's
 * launcher activity and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent carries the manifest's launcher activity as its component, which
        // startActivity needs to find the class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = startActivity(intent);
        System.out.println("Started " + launcher.getClass().getName());
        // Waits about 20 seconds of real time for the launcher to start another activity, idling
        // the main looper each round. It then builds that activity from the captured intent.
        Activity reached = startActivity(TestSupport.nextStarted(launcher, 20000));
        System.out.println("Reached " + reached.getClass().getName());
    }

    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
