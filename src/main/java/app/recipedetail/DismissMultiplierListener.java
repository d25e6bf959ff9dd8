/*
 * Dialog button listener shared as one instance: it ignores which button was pressed and closes
 * the dialog with dismiss().
 */
package app.recipedetail;

import android.content.DialogInterface;

public final class DismissMultiplierListener implements DialogInterface.OnClickListener {
    public static final DismissMultiplierListener INSTANCE = new DismissMultiplierListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
