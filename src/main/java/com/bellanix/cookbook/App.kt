package com.bellanix.cookbook

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.bellanix.cookbook.ads.AppOpenManager
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import di.AppInjector
import javax.inject.Inject
import preferences.SharedPreferencesManager
import v7.e_2

class App : e1.b_2(), kb.a_2 {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun c(): AndroidInjector<Any> {
        return androidInjector
    }

    @Inject
    lateinit var sharedPreferencesManager: SharedPreferencesManager

    override fun onCreate() {
        super.onCreate()
        e.h.v()
        AppInjector.init(this)
        p7.d_2.h(this)
        val firebaseAnalytics = e_2.c()
        firebaseAnalytics.d()
        // MobileAds.initialize completes asynchronously. The listener only logs completion.
        MobileAds.initialize(this) { initializationStatus ->
            onInitializationCompleted(initializationStatus)
        }

        // sharedPreferencesManager is lateinit and filled by injection, so reading it before
        // AppInjector.init throws UninitializedPropertyAccessException.
        if (!sharedPreferencesManager.isPremiumVersion()) {
            // The manager registers itself for lifecycle callbacks in its init block, so no
            // reference is kept here. Premium users never get one.
            AppOpenManager(this)
        }
    }

    companion object {
        private fun onInitializationCompleted(initializationStatus: InitializationStatus) {
            qf.a_2.a.a("onInitializationCompleted")
        }
    }
}
