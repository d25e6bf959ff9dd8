package app.settings;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;

public final class ErrorLogFailureListener implements k6.d_2 {
  public final SettingsViewModel viewModel;

  /**
   * This matches ProgressFailureListener but logs before clearing notificationEnabled. A null
   * error logs a null message.
   */
  @Override
  public final void onFailure(Exception error) {
    Object[] args = new Object[1];
    String message;
    if (error != null) {
      message = error.getMessage();
    } else {
      message = null;
    }

    args[0] = message;
    qf.a_2.a.a("tag_error%s", args);
    this.viewModel.notificationEnabled.j(Boolean.FALSE);
  }

  public ErrorLogFailureListener(SettingsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
