/*
 * Failure handler for a task that logs the exception message at debug level through Timber and
 * then hides the progress indicator in the view model.
 */
package app.settings;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;
import com.google.android.gms.tasks.OnFailureListener;

import timber.log.Timber;

public final class ErrorLogFailureListener implements OnFailureListener {
  public final SettingsViewModel viewModel;

  /**
   * This matches ProgressFailureListener but logs before clearing progressVisible. A null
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
    // The message follows tag_error with no separator, and a null message is formatted as the text
    // null.
    Timber.d("tag_error%s", args);
    this.viewModel.progressVisible.setValue(Boolean.FALSE);
  }

  public ErrorLogFailureListener(SettingsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
