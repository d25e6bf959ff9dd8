/*
 * Dialog button listener shared as one instance: whichever button it is attached to, it closes the
 * dialog with dismiss().
 */
package app.recipedetail;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
