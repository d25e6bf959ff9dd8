/*
 * Handles open- and back-style clicks for four screens, chosen by the type code fixed at
 * construction. It opens the new-ingredient form with the keyboard, delegates to
 * NewRecipeFragment.handleClick, removes the last multiplier on the recipe detail screen, or
 * handles the settings sign-in row. Each branch casts target to its screen class, so the code and
 * the fragment must agree.
 */
package listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import base.BaseFragment;

import com.bellanix.cookbook.ui.ingredients.IngredientsFragment;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment;
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;
import com.bellanix.cookbook.ui.settings.SettingsFragment;
import com.bellanix.cookbook.ui.settings.SettingsViewModel;

import app.recipedetail.RecipeDetailViewModel;

public final class RouterClickListener implements View.OnClickListener {
    public final int type;
    public final BaseFragment target;

    public RouterClickListener(BaseFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                IngredientsFragment fragment = (IngredientsFragment) target;
                View newIngredientLayout = fragment.binding.llNewIngredient;
                newIngredientLayout.setVisibility(View.VISIBLE);
                View addButton = fragment.binding.ivAdd;
                addButton.setVisibility(View.GONE);
                // Focus moves to the name field before the keyboard is forced open, so typed text
                // lands there; getContext can be null when the fragment is detached, and then the
                // keyboard step is skipped.
                fragment.binding.etName.requestFocus();
                Context context = fragment.getContext();
                InputMethodManager manager = (InputMethodManager) (context != null
                        ? context.getSystemService(Context.INPUT_METHOD_SERVICE) : null);
                if (manager != null) {
                    manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                break;
            }
            case 1:
                NewRecipeFragment.handleClick((NewRecipeFragment) target);
                break;
            case 2: {
                RecipeDetailViewModel viewModel = ((DetailRecipeFragment) target).viewModelDetail;
                // Undo the most recently applied multiplier, if any
                int last = viewModel.getShapes().size() - 1;
                if (last >= 0) {
                    viewModel.updateIngredientCounts(1.0F / viewModel.getShapes().remove(last).getMultiplier());
                }
                // The count is published even when the list was already empty, so observers always
                // receive the current size.
                viewModel.getShapeCountLiveData().setValue(viewModel.getShapes().size());
                break;
            }
            default: {
                SettingsViewModel viewModel = ((SettingsFragment) target).viewModel;
                // The sign-in row: signed out, isUserLoggedIn fires the sign-in event; signed in,
                // the sign-out confirm opens.
                if (viewModel.isUserLoggedIn()) {
                    viewModel.signOutRequestEvent.setValue(Boolean.TRUE);
                }
            }
        }
    }
}
