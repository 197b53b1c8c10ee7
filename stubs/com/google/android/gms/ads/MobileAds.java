/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server is reachable,
 * so no ad ever loads and a load tells its listener that it failed. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
