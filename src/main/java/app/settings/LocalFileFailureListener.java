/*
 * Failure handler that ends a restore attempt: it hides progress, publishes false on
 * restoreResultEvent so observers learn the restore failed, and then logs the exception at error
 * level.
 */
package app.settings;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;
import com.google.android.gms.tasks.OnFailureListener;

import timber.log.Timber;

public final class LocalFileFailureListener implements OnFailureListener {
  public final SettingsViewModel viewModel;

  @Override
  public final void onFailure(Exception exception) {
    SettingsViewModel viewModel = this.viewModel;
    viewModel.progressVisible.setValue(Boolean.FALSE);
    viewModel.restoreResultEvent.setValue(Boolean.FALSE);
    Timber.e("firebase ;local tem file not created  created " + exception);
  }

  public LocalFileFailureListener(SettingsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
