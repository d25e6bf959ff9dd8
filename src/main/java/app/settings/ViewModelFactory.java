package app.settings;

import android.content.Context;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;

import javax.inject.Provider;

import preferences.SharedPreferencesManager;

public final class ViewModelFactory implements Provider {
  public final Provider<Context> contextProvider;
  public final Provider<SharedPreferencesManager> viewModelProvider;

  /**
   * Each get() builds a new SettingsViewModel, pulling context and preferences manager from their
   * providers every time. Nothing is cached here.
   */
  @Override
  public final Object get() {
    Context context = this.contextProvider.get();
    SharedPreferencesManager sharedPreferencesManager = this.viewModelProvider.get();
    return new SettingsViewModel(context, sharedPreferencesManager);
  }

  public ViewModelFactory(Provider<Context> contextProvider, Provider<SharedPreferencesManager> viewModelProvider) {
    this.contextProvider = contextProvider;
    this.viewModelProvider = viewModelProvider;
  }
}
