/*
 * Gives the app's default SharedPreferences. The App is taken from appProvider on each get(), and
 * module is only checked for null.
 */
package preferences;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.bellanix.cookbook.App;

import java.util.Objects;

import javax.inject.Provider;

/**
 * The app's default SharedPreferences: the same file AppOpenManager and the main list read
 * directly.
 */
public final class SharedPreferencesProvider implements Provider<SharedPreferences> {
    public final SharedPreferencesModule module;

    public final Provider<App> appProvider;

    public SharedPreferencesProvider(SharedPreferencesModule module, Provider<App> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    @Override
    public SharedPreferences get() {
        // A null module throws NullPointerException before any preferences are read.
        Objects.requireNonNull(module);
        // The App is fetched from its provider on every call, not stored here.
        return PreferenceManager.getDefaultSharedPreferences(appProvider.get());
    }
}
