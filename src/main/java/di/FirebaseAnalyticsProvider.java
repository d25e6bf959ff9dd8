/*
 * Supplies FirebaseAnalytics for the App from appProvider. AppComponentImpl wraps this in
 * DoubleCheck, so get runs once per component.
 */
package di;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bellanix.cookbook.App;

import java.util.Objects;

import javax.inject.Provider;

public final class FirebaseAnalyticsProvider implements Provider {
    public final AppModule module;

    public final Provider<App> appProvider;

    public FirebaseAnalyticsProvider(AppModule module, Provider<App> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    @Override
    public Object get() {
        AppModule module = this.module;
        App app = appProvider.get();
        // The module is only checked for null, and only after the App has been fetched. A null
        // module throws here.
        Objects.requireNonNull(module);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(app);
        return firebaseAnalytics;
    }
}
