package di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bellanix.cookbook.App
import com.bellanix.cookbook.ui.activity.MainActivity
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import javax.inject.Provider
import preferences.SharedPreferencesModule

/**
 * Builds the app graph once and injects the App; every activity that has an injector
 * (MainActivity) is injected when it is created. Fragments inject themselves on attach
 * (BaseFragment) from MainActivity's injector.
 */
object AppInjector {

    @Suppress("UNCHECKED_CAST")
    fun init(app: App) {
        val component = AppComponentImpl(AppModule(), ContextModule(), SharedPreferencesModule(), app)
        app.androidInjector = DispatchingAndroidInjector_Factory.newInstance(
            mapOf<Class<*>, Provider<AndroidInjector.Factory<*>>>(
                MainActivity::class.java to
                    (component.mainActivityFactoryProvider as Provider<*>) as Provider<AndroidInjector.Factory<*>>
            ),
            emptyMap(),
        )
        app.sharedPreferencesManager = component.preferencesStoreProvider.get()
        // Billing connects at start: it stores the premium price and restores owned purchases.
        component.billingRepositoryProvider.get().startDataSourceConnections()

        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is HasAndroidInjector) {
                    AndroidInjection.inject(activity)
                }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
