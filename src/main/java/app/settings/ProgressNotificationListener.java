package app.settings;

import android.app.NotificationManager;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;

import y9.w_2;

public final class ProgressNotificationListener implements y9.g_2 {
  public final SettingsViewModel viewModel;

  @Override
  public final void a(Object progress) {
    SettingsViewModel viewModel = this.viewModel;
    w_2.b_2 pr = (w_2.b_2) progress;
    double transferred = pr.b;
    double total = pr.this$0.n;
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
