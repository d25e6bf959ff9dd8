/*
 * Dialog button listener shared as one instance; the portions dialog uses it for its cancel
 * button, and it simply dismisses the dialog.
 */
package app.recipedetail;

import android.content.DialogInterface;

public final class DismissPortionsListener implements DialogInterface.OnClickListener {
    public static final DismissPortionsListener INSTANCE = new DismissPortionsListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
