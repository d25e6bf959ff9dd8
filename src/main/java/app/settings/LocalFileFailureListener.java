package app.settings;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;

public final class LocalFileFailureListener implements k6.d_2 {
  public final SettingsViewModel viewModel;

  /**
   * On this failure both live values receive false before the exception text is logged.
   */
  @Override
  public final void onFailure(Exception exception) {
    SettingsViewModel viewModel = this.viewModel;
    viewModel.notificationEnabled.j(Boolean.FALSE);
    viewModel.backupFailedEvent.j(Boolean.FALSE);
    qf.a_2.a.b("firebase ;local tem file not created  created " + exception);
  }

  public LocalFileFailureListener(SettingsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
