package com.bellanix.cookbook.ui.activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import logging.AppLogger

// FullScreenContentCallback
class AdFullScreenCallback(val activity: MainActivity) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        AppLogger.v("Ad was dismissed.")
        // Dismissal is reported to the view model through adDismissed.
        activity.viewModel.adDismissed.value = true
    }

    /**
     * Failure is only logged: fullScreenAd is kept and adDismissed is not set.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when fullscreen content failed to show.
        AppLogger.v("Ad failed to show.")
    }

    override fun onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        // Make sure to set your reference to null so you don't
        // show it a second time.
        AppLogger.v("Ad showed fullscreen content.")
        activity.fullScreenAd = null
    }
}
