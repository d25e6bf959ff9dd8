// Stand-in for Google Mobile Ads' AdLoadCallback (the SDK can't be had here).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }
}
