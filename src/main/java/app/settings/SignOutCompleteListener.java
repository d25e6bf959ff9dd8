/*
 * Runs when a sign-out task completes and never checks whether it succeeded. It switches the
 * fragment to its signed-out state and overwrites the value that saveValue holds with an empty
 * string. That is the same slot BackupSuccessListener fills with the backup time. It then clears
 * the cached user and the user name live data.
 */
package app.settings;

import com.bellanix.cookbook.ui.settings.SettingsFragment;
import com.bellanix.cookbook.ui.settings.SettingsViewModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignOutCompleteListener implements OnCompleteListener<Void> {
  public final SettingsFragment fragment;

  @Override
  public final void onComplete(Task<Void> it) {
    SettingsFragment fragment = this.fragment;
    fragment.showSignedOutState();
    SettingsViewModel viewModel = fragment.viewModel;
    viewModel.sharedPreferencesManager.saveValue("");
    viewModel.currentUser = null;
    viewModel.getUserName().setValue(null);
  }

  public SignOutCompleteListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }
}
