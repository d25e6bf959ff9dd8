package app.settings;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class BackupSuccessListener implements k6.e_2 {
  public final SettingsViewModel viewModel;

  @Override
  public final void onSuccess(Object result) {
    SettingsViewModel viewModel = this.viewModel;
    // Uses the device's default locale and time zone. The same string is saved and posted, so
    // stored and shown values match.
    String currentDateAndTime = (new SimpleDateFormat("dd.MM.yyyy HH.mm.ss")).format(new Date());
    viewModel.sharedPreferencesManager.saveValue(currentDateAndTime);
    viewModel.messageEvent.j(currentDateAndTime);
    viewModel.notificationEnabled.j(Boolean.FALSE);
  }

  public BackupSuccessListener(SettingsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
