// Stand-in for Google Mobile Ads' InterstitialAd (the SDK can't be had here): load gives a blank
// ad (see BlankFullScreenAd) to the callback.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankFullScreenAd;

public abstract class InterstitialAd extends BlankFullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        deliver(new InterstitialAd() { }, loadCallback);
    }
}
