package app.settings;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;

public final class ProgressFailureListener implements k6.d_2 {
  public final SettingsViewModel viewModel;

  /**
   * A null exception logs a null message instead of throwing. notificationEnabled is cleared
   * first.
   */
  @Override
  public final void onFailure(Exception exception) {
    String message = null;
    this.viewModel.notificationEnabled.j(Boolean.FALSE);
    Object[] args = new Object[1];
    if (exception != null) {
      message = exception.getMessage();
    }

    args[0] = message;
    qf.a_2.a.a("tag_error%s", args);
  }

  public ProgressFailureListener(SettingsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
