package callbacks

import com.bellanix.cookbook.ads.AppOpenManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Keeps AppOpenManager's state in step with its app-open ad: no second ad starts while one shows,
 * and a shown (or failed) ad is dropped and the next one loaded.
 */
class AppOpenFullScreenCallback(val manager: AppOpenManager) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        manager.showingAd = true
    }

    override fun onAdDismissedFullScreenContent() {
        manager.currentAd = null
        manager.showingAd = false
        manager.loadAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        manager.currentAd = null
        manager.showingAd = false
        manager.loadAd()
    }
}
