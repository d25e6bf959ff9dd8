package app.settings;

import android.content.DialogInterface;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.bellanix.cookbook.ui.settings.SettingsFragment;
import com.bellanix.cookbook.ui.settings.SettingsViewModel;

public final class DeleteAccountListener implements DialogInterface.OnClickListener {
  public final SettingsFragment fragment;

  /**
   * progressVisible is set true before the request and set false again by
   * RemoveAccountCompleteListener. With no current user nothing is sent, but the dialog is still
   * cancelled.
   */
  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
    SettingsFragment fragment = this.fragment;
    SettingsViewModel viewModel = fragment.viewModel;
    FirebaseUser user = viewModel.currentUser;
    if (user != null) {
      viewModel.progressVisible.setValue(Boolean.TRUE);
      // Delete the signed-in user and report the result back to the view model
      user.delete().addOnCompleteListener(new RemoveAccountCompleteListener(viewModel));
    }
    dialog.cancel();
  }

  public DeleteAccountListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }
}
