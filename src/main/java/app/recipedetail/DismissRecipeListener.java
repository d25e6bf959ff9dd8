package app.recipedetail;

import android.content.DialogInterface;

/**
 * Stateless, so the single shared instance can serve any number of dialogs.
 */
public final class DismissRecipeListener implements DialogInterface.OnClickListener {
    public static final DismissRecipeListener INSTANCE = new DismissRecipeListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
