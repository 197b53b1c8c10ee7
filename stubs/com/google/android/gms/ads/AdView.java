/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server is reachable,
 * so no ad ever loads and a load tells its listener that it failed. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** The banner's place on screen; it stays empty, as no ad loads. */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }
}
