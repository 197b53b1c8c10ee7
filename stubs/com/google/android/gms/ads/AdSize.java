/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server is reachable,
 * so no ad ever loads and a load tells its listener that it failed. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    // in dp
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
