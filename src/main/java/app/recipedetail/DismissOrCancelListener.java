/*
 * Dialog button listener that either dismisses or cancels the dialog. The choice comes from a type
 * code fixed at construction, and the two shared instances cover both codes.
 */
package app.recipedetail;

import android.content.DialogInterface;

public final class DismissOrCancelListener implements DialogInterface.OnClickListener {

    public final int type;

    public DismissOrCancelListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Type 0 dismisses; any other value cancels, which also runs the dialog's cancel listener,
        // if one is set, before closing.
        switch (this.type) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.cancel();
                break;
        }
    }


    public static final DismissOrCancelListener DISMISS = new DismissOrCancelListener(0);
    public static final DismissOrCancelListener CANCEL = new DismissOrCancelListener(1);

}
