package app.settings;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;
import com.google.android.gms.tasks.OnFailureListener;

import timber.log.Timber;

public final class ProgressFailureListener implements OnFailureListener {
  public final SettingsViewModel viewModel;

  /**
   * A null exception logs a null message instead of throwing. progressVisible is cleared
   * first.
   */
  @Override
  public final void onFailure(Exception exception) {
    String message = null;
    this.viewModel.progressVisible.setValue(Boolean.FALSE);
    // The "uploading" notification goes too.
    this.viewModel.notificationManager.cancelAll();
    Object[] args = new Object[1];
    if (exception != null) {
      message = exception.getMessage();
    }

    args[0] = message;
    Timber.d("tag_error%s", args);
  }

  public ProgressFailureListener(SettingsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
