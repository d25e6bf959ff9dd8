package app.settings;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;

import k6.f0_2;

public final class ExportSuccessListener implements k6.e_2 {
  public final y9.i_2 source;
  public final SettingsViewModel viewModel;

  @Override
  public final void onSuccess(Object result) {
    y9.i_2 source = this.source;
    SettingsViewModel viewModel = this.viewModel;
    // Request the download URL of the uploaded file
    k6.h completionSource = new k6.h<>();
    y9.s_2.a.a(new y9.e_2(source, completionSource));
    f0_2 task = completionSource.a;
    BackupSuccessListener successListener = new BackupSuccessListener(viewModel);
    // Both listeners attach to the URL task, not the upload. A lookup failure therefore only logs
    // and clears notificationEnabled, saving nothing.
    task.i(k6.i_2.a, successListener);
    task.g(new ErrorLogFailureListener(viewModel));
  }

  public ExportSuccessListener(y9.i_2 source, SettingsViewModel viewModel) {
    this.source = source;
    this.viewModel = viewModel;
  }
}
