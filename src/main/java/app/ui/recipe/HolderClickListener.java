/*
 * Handles two click kinds chosen by the kind code: 0 asks a new-ingredient row to remove itself
 * through its pinned callback, and any other value asks the settings screen's view model for a
 * restore. The target must match the class its kind expects.
 */
package app.ui.recipe;

import android.view.View;

import com.bellanix.cookbook.ui.new_recipe.NewRecipeIngredientAdapter;
import com.bellanix.cookbook.ui.settings.SettingsFragment;
import com.bellanix.cookbook.ui.settings.SettingsViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class HolderClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public HolderClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NewRecipeIngredientAdapter.NewIngredientHolder holder = (NewRecipeIngredientAdapter.NewIngredientHolder) this.target;
                // The position is read at click time, so the callback gets the holder's value as of
                // the click.
                holder.getOnRemovePinned().invoke(holder.getAdapterPosition());
                break;
            }
            default: {
                SettingsFragment f = (SettingsFragment) this.target;
                SettingsViewModel maybeViewModel = f.viewModel;
                if (maybeViewModel != null) {
                    SettingsViewModel viewModel = maybeViewModel;
                    // The restore event is set only for a logged-in user; otherwise the click does
                    // nothing.
                    if (viewModel.isUserLoggedIn()) {
                        viewModel.restoreRequestEvent.setValue(Boolean.TRUE);
                    }
                    break;
                }

                // Reached only when viewModel is still null, as for an uninitialized lateinit
                // property: the click throws instead of doing nothing.
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
        }

    }
}
