/*
 * Shows an app-open ad when the whole app comes back to the foreground. The constructor subscribes
 * to activity callbacks, which track the activity on screen, and to the process lifecycle, whose
 * ON_START runs onStart. onStart shows a cached ad on that activity if the user is not premium, no
 * ad is showing and the cached ad is under four hours old. Otherwise it calls loadAd, whose
 * callback caches the next ad and its load time.
 */
package com.bellanix.cookbook.ads

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.bellanix.cookbook.App
import com.bellanix.cookbook.ads.AdsManager.Companion.AdType
import java.util.Date
import callbacks.AppOpenFullScreenCallback
import preferences.SharedPreferencesManager
import timber.log.Timber

class AppOpenManager(myApplication: App) : Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private val myApplication: App
    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AdLoadCallback? = null
    private var currentActivity: Activity? = null
    private var isShowingAd = false
    private val sharedPreferencesManager: SharedPreferencesManager

    /**
     * Epoch milliseconds of the last successful load, which isAdAvailable uses to expire the
     * cached ad.
     */
    private var loadTime: Long = 0

    /** The cached ad; AppOpenFullScreenCallback drops it once dismissed, so it is shown only once. */
    var currentAd: AppOpenAd?
        get() = appOpenAd
        set(value) {
            appOpenAd = value
        }

    /** Whether an app-open ad is on screen; AppOpenFullScreenCallback keeps it. */
    var showingAd: Boolean
        get() = isShowingAd
        set(value) {
            isShowingAd = value
        }

    init {
        this.myApplication = myApplication
        this.myApplication.registerActivityLifecycleCallbacks(this)
        // ProcessLifecycleOwner fires ON_START when the app as a whole starts, not on every
        // activity start.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        val preferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(myApplication)
        sharedPreferencesManager = SharedPreferencesManager(preferences)
    }

    private inner class AdLoadCallback : AppOpenAd.AppOpenAdLoadCallback() {
        override fun onAdLoaded(ad: AppOpenAd) {
            super.onAdLoaded(ad)
            appOpenAd = ad
            loadTime = Date().time
        }
    }

    fun loadAd() {
        if (isAdAvailable()) {
            return
        }
        loadCallback = AdLoadCallback()
        val request = AdRequest.Builder().build()
        val adType: AdType = AdType.AD_TYPE_APP_OPEN
        // adType is fixed to AD_TYPE_APP_OPEN, which the when sends to the else branch, so the
        // app-open unit id is the one requested.
        val adUnitId: String = when (adType) {
            AdType.AD_TYPE_INTERSTITIAL -> "<interstitial-ad-unit-id>"
            AdType.AD_TYPE_BANNER_FIRST, AdType.AD_TYPE_REWARDED, AdType.AD_TYPE_NATIVE -> ""
            else -> "<app-open-ad-unit-id>"
        }
        AppOpenAd.load(myApplication, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback!!)
    }

    private fun isAdAvailable(): Boolean {
        // Four hours is 1000*60*60*4 = 14,400,000 ms. An ad loaded at time T is still available at
        // T+3 h (10,800,000 ms), but not at T+5 h, when onStart requests a new one instead.
        return appOpenAd != null && Date().time - loadTime < 1000 * 60 * 60 * 4
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Checked on every foreground, not only when App creates this manager.
        if (!sharedPreferencesManager.isPremiumVersion()) {
            Timber
                .d("!isShowingAd && isAdAvailable " + (!isShowingAd).toString() + " " + isAdAvailable().toString())
            if (!isShowingAd && isAdAvailable()) {
                Timber.d("Will show ad.")
                val fullScreenContentCallback: FullScreenContentCallback =
                    AppOpenFullScreenCallback(this)
                // Attached before show, so every full-screen event of this ad reaches
                // AppOpenFullScreenCallback.
                appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
                appOpenAd!!.show(currentActivity!!)
            } else {
                Timber.d("Can not show ad.")
                // Nothing is shown on this foreground; an ad loaded now can only appear on a later
                // one.
                loadAd()
            }
        }
        Log.d("ReactiveNetwork", "onStart")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    /**
     * Keeps the manager from holding a destroyed activity until a later start or resume sets a new
     * one.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }
}
