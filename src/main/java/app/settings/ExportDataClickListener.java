package app.settings;

import android.view.View;

import com.bellanix.cookbook.ui.settings.SettingsFragment;
import com.bellanix.cookbook.ui.settings.SettingsViewModel;

public final class ExportDataClickListener implements View.OnClickListener {
  public final SettingsFragment fragment;

  /**
   * Nothing is exported here. The click only pushes the view model's preferences manager into
   * sharedPreferencesLiveData for its observers.
   */
  @Override
  public final void onClick(View it) {
    SettingsFragment fragment = this.fragment;
    SettingsViewModel viewModel = fragment.viewModel;
    viewModel.sharedPreferencesLiveData.setValue(viewModel.sharedPreferencesManager);
  }

  public ExportDataClickListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }
}
