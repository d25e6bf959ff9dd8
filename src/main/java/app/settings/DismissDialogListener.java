package app.settings;

import android.content.DialogInterface;

import com.bellanix.cookbook.ui.settings.SettingsFragment;

/**
 * This is stateless, so one shared instance serves every dialog. It only dismisses.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
  public static final DismissDialogListener instance;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    int requestCode = SettingsFragment.REQUEST_CODE;
    dialog.dismiss();
  }

  static {
    instance = new DismissDialogListener();
  }
}
