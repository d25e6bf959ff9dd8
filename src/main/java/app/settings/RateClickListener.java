package app.settings;

import android.view.View;

import com.bellanix.cookbook.ui.settings.SettingsFragment;
import com.bellanix.cookbook.ui.settings.SettingsViewModel;

public final class RateClickListener implements View.OnClickListener {
  public final SettingsFragment fragment;

  /**
   * Opens the rate dialog: the click pushes the view model's preferences manager into
   * sharedPreferencesLiveData for its observers.
   */
  @Override
  public final void onClick(View it) {
    SettingsFragment fragment = this.fragment;
    SettingsViewModel viewModel = fragment.viewModel;
    viewModel.sharedPreferencesLiveData.setValue(viewModel.sharedPreferencesManager);
  }

  public RateClickListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }
}
