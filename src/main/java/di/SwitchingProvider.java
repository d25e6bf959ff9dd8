/*
 * One provider class with two behaviours, chosen by switchId, which each constructor fixes for
 * good. The ContextModule constructor sets 0, and the two-provider constructor sets 1.
 */
package di;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bellanix.cookbook.App;

import java.util.Objects;

import javax.inject.Provider;

import analytics.AnalyticsViewModel;
import preferences.SharedPreferencesManager;

public final class SwitchingProvider implements Provider {
    public final Object source;
    public final Provider delegate;
    public final int switchId;

    /**
     * Here delegate must yield a SharedPreferencesManager and source must be a Provider yielding
     * FirebaseAnalytics, or the casts in get throw.
     */
    public SwitchingProvider(Provider delegate, Provider source) {
        switchId = 1;
        this.delegate = delegate;
        this.source = source;
    }

    // Id 0 hands out the App instance, any other id builds an AnalyticsViewModel.
    @Override
    public Object get() {
        switch (switchId) {
            case 0: {
                ContextModule module = (ContextModule) source;
                App app = (App) this.delegate.get();

                // The module is only null-checked, and the App from delegate is returned
                // unchanged.
                Objects.requireNonNull(module);

                return app;
            }

            default: {
                // Both dependencies are fetched on every call, and each call returns a new view
                // model, because nothing here caches it.
                SharedPreferencesManager preferencesManager = (SharedPreferencesManager) this.delegate.get();
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) ((Provider) source).get();

                return new AnalyticsViewModel(preferencesManager, firebaseAnalytics);
            }
        }
    }

    public SwitchingProvider(ContextModule source, Provider delegate) {
        switchId = 0;
        this.source = source;
        this.delegate = delegate;
    }
}
