/*
 * Sets up the process once at launch: it forces the light theme, runs dependency injection,
 * enables Firebase analytics, starts the Mobile Ads SDK and, for non-premium users, creates the
 * app-open ad manager. As HasAndroidInjector it hands other Android components the dispatching
 * Dagger injector.
 */
package com.bellanix.cookbook

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.bellanix.cookbook.ads.AppOpenManager
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import di.AppInjector
import javax.inject.Inject
import preferences.SharedPreferencesManager
import timber.log.Timber

class App : Application(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    @Inject
    lateinit var sharedPreferencesManager: SharedPreferencesManager

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Must run before the premium check below, because sharedPreferencesManager is lateinit
        // and reading it unset throws UninitializedPropertyAccessException.
        AppInjector.init(this)
        FirebaseApp.initializeApp(this)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        MobileAds.initialize(this) { initializationStatus ->
            onInitializationCompleted(initializationStatus)
        }

        if (!sharedPreferencesManager.isPremiumVersion()) {
            // The instance is not stored; its constructor registers it with the Application and
            // the process lifecycle, and those registrations keep it reachable.
            AppOpenManager(this)
        }
    }

    companion object {
        private fun onInitializationCompleted(initializationStatus: InitializationStatus) {
            Timber.d("onInitializationCompleted")
        }
    }
}
