/*
 * Stateless dialog button handler that cancels the dialog; it keeps no fields, so one static
 * instance is shared by its users.
 */
package app.settings;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
  public static final CancelDialogListener instance;

  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
    dialog.cancel();
  }

  static {
    instance = new CancelDialogListener();
  }
}
