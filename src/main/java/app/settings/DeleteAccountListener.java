package app.settings;

import android.content.DialogInterface;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.bellanix.cookbook.ui.settings.SettingsFragment;
import com.bellanix.cookbook.ui.settings.SettingsViewModel;

import z5.ca_2;
import z5.vb_2;
import z5.yb_2;

public final class DeleteAccountListener implements DialogInterface.OnClickListener {
  public final SettingsFragment fragment;

  /**
   * notificationEnabled is set true before the request and set false again by
   * RemoveAccountCompleteListener. With no current user nothing is sent, but the dialog is still
   * cancelled.
   */
  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
    SettingsFragment fragment = this.fragment;
    int requestCode = SettingsFragment.REQUEST_CODE;
    SettingsViewModel viewModel = fragment.viewModel;
    viewModel.notificationEnabled.j(Boolean.TRUE);
    FirebaseUser user = viewModel.currentUser;
    if (user != null) {
      // Delete the signed-in user and report the result back to the view model
      FirebaseAuth auth = FirebaseAuth.getInstance(user.R0());
      yb_2 api = auth.e;
      b8.t_2 callback = new b8.t_2(auth, user);
      vb_2 request = new ca_2();
      request.f(user);
      request.c(callback);
      request.f = callback;
      api.a(request).d(new RemoveAccountCompleteListener(viewModel));
    }
    dialog.cancel();
  }

  public DeleteAccountListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }
}
