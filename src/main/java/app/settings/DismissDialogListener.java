/*
 * Stateless dialog button handler that dismisses the dialog rather than cancelling it; one static
 * instance is shared because it holds no state.
 */
package app.settings;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
  public static final DismissDialogListener instance;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  static {
    instance = new DismissDialogListener();
  }
}
