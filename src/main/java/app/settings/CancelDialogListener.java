package app.settings;

import android.content.DialogInterface;

import com.bellanix.cookbook.ui.settings.SettingsFragment;

/**
 * This is a stateless shared instance. cancel() also fires the dialog's cancel listener before
 * dismissing.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
  public static final CancelDialogListener instance;

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
    int requestCode = SettingsFragment.REQUEST_CODE;
    dialog.cancel();
  }

  static {
    instance = new CancelDialogListener();
  }
}
