/*
 * Factory for SettingsViewModel. Each get call takes a context and a SharedPreferencesManager from
 * their providers and builds a new view model, so nothing is cached at this level.
 */
package app.settings;

import android.content.Context;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;

import javax.inject.Provider;

import preferences.SharedPreferencesManager;

public final class SettingsViewModelProvider implements Provider {
  public final Provider<Context> contextProvider;
  public final Provider<SharedPreferencesManager> preferencesManagerProvider;

  /**
   * This implements the raw Provider type, so callers receive Object and must cast it to
   * SettingsViewModel.
   */
  @Override
  public final Object get() {
    Context context = this.contextProvider.get();
    SharedPreferencesManager sharedPreferencesManager = this.preferencesManagerProvider.get();
    return new SettingsViewModel(context, sharedPreferencesManager);
  }

  public SettingsViewModelProvider(Provider<Context> contextProvider, Provider<SharedPreferencesManager> preferencesManagerProvider) {
    this.contextProvider = contextProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }
}
