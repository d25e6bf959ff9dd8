package app.settings;

import com.bellanix.cookbook.ui.settings.SettingsFragment;
import com.bellanix.cookbook.ui.settings.SettingsViewModel;

public final class SignOutCompleteListener implements k6.c_2 {
  public final SettingsFragment fragment;

  /**
   * The task argument is never inspected. The UI updates first, then the saved value is blanked
   * and the cached user dropped.
   */
  @Override
  public final void a(k6.g_2 it) {
    SettingsFragment fragment = this.fragment;
    int requestCode = SettingsFragment.REQUEST_CODE;
    fragment.updateSignOutUi();
    SettingsViewModel viewModel = fragment.viewModel;
    viewModel.sharedPreferencesManager.saveValue("");
    viewModel.currentUser = null;
  }

  public SignOutCompleteListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }
}
