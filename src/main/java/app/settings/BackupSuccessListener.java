/*
 * When a task succeeds with a Uri, this records the current local time as text and ignores the
 * Uri. The time string is stored through the preferences manager and published on messageEvent,
 * and then progress is hidden.
 */
package app.settings;

import android.net.Uri;

import com.bellanix.cookbook.ui.settings.SettingsViewModel;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class BackupSuccessListener implements OnSuccessListener<Uri> {
  public final SettingsViewModel viewModel;

  @Override
  public final void onSuccess(Uri result) {
    SettingsViewModel viewModel = this.viewModel;
    // The pattern gives day.month.year hour.minute.second on a 24-hour clock, with dots in place
    // of colons, in the device's default locale and time zone.
    String currentDateAndTime = (new SimpleDateFormat("dd.MM.yyyy HH.mm.ss")).format(new Date());
    viewModel.sharedPreferencesManager.saveValue(currentDateAndTime);
    viewModel.messageEvent.setValue(currentDateAndTime);
    viewModel.progressVisible.setValue(Boolean.FALSE);
  }

  public BackupSuccessListener(SettingsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
