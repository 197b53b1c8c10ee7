/*
 * Checks where the launch screen goes next under Robolectric, with the connection state set before
 * each launch. Offline, the home screen must start between 900 and 1100 ms of main-looper time.
 * Online with no ad served, it must start only once the screen's tick count passes 14. In both
 * cases the launch screen must also finish itself.
 */
package com.valtetor.gardenphotoframes.app;

import static com.valtetor.gardenphotoframes.TestSupport.launch;
import static com.valtetor.gardenphotoframes.TestSupport.nextStarted;
import static com.valtetor.gardenphotoframes.TestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void offlineOpensHomeAfterOneSecond() throws Exception {
        setOnline(false);
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // Peeking leaves any queued start in Robolectric's list, so an early start is reported
        // here and still seen below.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // 200 more ms brings the clock to 1100, just past the one-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(applicationfirstpage.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineWithNoAdOpensHomeAfterMoreThan14Ticks() throws Exception {
        setOnline(true);
        mainlauncheractivity splash = (mainlauncheractivity) launch();
        Intent next = nextStarted(splash, 15000);
        // More than 14 means at least 15 ticks ran before the home screen was started.
        assertTrue(splash.tickCount > 14);
        assertEquals(applicationfirstpage.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
