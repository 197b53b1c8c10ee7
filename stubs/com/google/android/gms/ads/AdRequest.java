/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server is reachable,
 * so no ad ever loads and a load tells its listener that it failed. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a load reports when no ad was served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
