/*
 * Lists ad categories in an enum nested in a companion; AppOpenManager picks its ad unit id from
 * one.
 */
package com.bellanix.cookbook.ads

class AdsManager {
    companion object {
        enum class AdType {
            AD_TYPE_INTERSTITIAL,
            AD_TYPE_BANNER_FIRST,
            AD_TYPE_REWARDED,
            AD_TYPE_NATIVE,
            AD_TYPE_REWARDED_INTERSTITIAL,
            AD_TYPE_APP_OPEN
        }
    }
}
