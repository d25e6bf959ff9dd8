package app.settings;

import android.widget.Toast;

import com.bellanix.cookbook.R;
import com.bellanix.cookbook.ui.settings.SettingsViewModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class RemoveAccountCompleteListener implements OnCompleteListener<Void> {
  public final SettingsViewModel viewModel;

  /**
   * progressVisible is cleared on every outcome. Only when the task succeeds are accountRemovedEvent set
   * and the toast shown.
   * Then the cached user is dropped too.
   */
  @Override
  public final void onComplete(Task<Void> task) {
    SettingsViewModel viewModel = this.viewModel;
    viewModel.progressVisible.setValue(Boolean.FALSE);
    if (task.isSuccessful()) {
      viewModel.currentUser = null;
      viewModel.getUserName().setValue(null);
      viewModel.accountRemovedEvent.setValue(Boolean.TRUE);
      Toast.makeText(viewModel.context.getApplicationContext(), R.string.removed_successfully, Toast.LENGTH_SHORT).show();
    }

  }

  public RemoveAccountCompleteListener(SettingsViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
