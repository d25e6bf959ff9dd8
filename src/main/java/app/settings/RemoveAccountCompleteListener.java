package app.settings;

import android.widget.Toast;

import com.bellanix.cookbook.R;
import com.bellanix.cookbook.ui.settings.SettingsViewModel;

public final class RemoveAccountCompleteListener implements k6.c_2 {
  public final SettingsViewModel viewModel;

  /**
   * notificationEnabled is cleared on every outcome. Only when task.t() is true are isLoading set
   * and the toast shown.
   */
  @Override
  public final void a(k6.g_2 task) {
    SettingsViewModel viewModel = this.viewModel;
    viewModel.notificationEnabled.j(Boolean.FALSE);
    if (task.t()) {
      viewModel.isLoading.j(Boolean.TRUE);
      Toast.makeText(viewModel.context.getApplicationContext(), R.string.removed_successfully, 0).show();
    }

  }

  public RemoveAccountCompleteListener(SettingsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
