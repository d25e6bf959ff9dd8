/*
 * Builds a SharedPreferencesManager around the SharedPreferences from its provider. Each get makes
 * a new manager, and AppComponentImpl wraps this in DoubleCheck so only the first one is kept.
 */
package di;

import android.content.SharedPreferences;

import java.util.Objects;

import javax.inject.Provider;

import preferences.SharedPreferencesManager;

public final class PreferencesStoreProvider implements Provider {
    public final AppModule module;

    public final Provider<SharedPreferences> sharedPreferencesProvider;

    public PreferencesStoreProvider(AppModule module,
                                    Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public Object get() {
        AppModule module = this.module;
        SharedPreferences sharedPreferences = sharedPreferencesProvider.get();
        // The module is checked for null only after the SharedPreferences are fetched, so a null
        // module still triggers that fetch before throwing.
        Objects.requireNonNull(module);
        return new SharedPreferencesManager(sharedPreferences);
    }
}
