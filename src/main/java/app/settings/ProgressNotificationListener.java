/*
 * Upload progress callback that cancels every notification shown through the view model's
 * notification manager once the upload reaches 100 percent. Earlier progress events do nothing.
 */
package app.settings;

import android.app.NotificationManager;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.UploadTask;

public final class ProgressNotificationListener implements OnProgressListener<UploadTask.TaskSnapshot> {
  public final SettingsViewModel viewModel;

  @Override
  public final void onProgress(UploadTask.TaskSnapshot snapshot) {
    SettingsViewModel viewModel = this.viewModel;
    double transferred = snapshot.getBytesTransferred();
    // The int cast truncates the percentage, so 99.9 percent counts as 99 and only a full transfer
    // matches. If both counts are zero, the division is NaN, which casts to 0, so nothing is
    // cleared.
    double total = snapshot.getTotalByteCount();
    // Clear notifications once the upload is complete
    if ((int) (transferred * 100.0 / total) == 100) {
      NotificationManager notificationManager = viewModel.notificationManager;
      notificationManager.cancelAll();
    }

  }

  public ProgressNotificationListener(SettingsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
