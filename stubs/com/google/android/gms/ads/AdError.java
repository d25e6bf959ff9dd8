// Stand-in for Google Mobile Ads' AdError (the SDK can't be had here): the blank ads never fail,
// so nothing makes one; the callbacks' signatures name it.
package com.google.android.gms.ads;

public class AdError {
}
