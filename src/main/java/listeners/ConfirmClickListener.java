/*
 * Handles confirm-style clicks, dispatching on the type code fixed at construction. It closes the
 * new-ingredient form, starts image picking for a new recipe, or toggles the recipe detail between
 * original and edited data. It can also ask before deleting the account, or pass a unit row's
 * ordinal to that row's callback. Target is cast to the class each branch expects, so the code and
 * the object given to the constructor must match.
 */
package listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import unitlist.UnitListAdapter;

import com.bellanix.cookbook.R;
import com.bellanix.cookbook.ui.ingredients.IngredientsFragment;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment;
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;
import com.bellanix.cookbook.ui.settings.SettingsFragment;

import app.recipedetail.DismissOrCancelListener;
import app.recipedetail.RecipeDetailViewModel;
import helpers.ImagePickerHelper;
import app.settings.DeleteAccountListener;

/**
 * target is an Object because the last branch takes a UnitViewHolder, not a fragment. 0 is
 * ingredients, 1 new recipe, 2 recipe detail, 3 settings; anything else is the holder.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ConfirmClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                // Reverses RouterClickListener type 0: the form is hidden, the add button shown
                // again, the name cleared and the unit reset.
                IngredientsFragment fragment = (IngredientsFragment) target;
                View newIngredientLayout = fragment.binding.llNewIngredient;
                newIngredientLayout.setVisibility(View.GONE);
                View addButton = fragment.binding.ivAdd;
                addButton.setVisibility(View.VISIBLE);
                fragment.binding.etName.setText("");
                // Reset the unit to the default entry of the list
                String defaultUnit = fragment.getResources().getStringArray(R.array.units_list)[2];
                fragment.binding.tvUnit.setText(defaultUnit);
                // Closes the keyboard that RouterClickListener type 0 forced open.
                fragment.hideKeyboard();
                break;
            }
            case 1: {
                NewRecipeFragment fragment = (NewRecipeFragment) target;
                Context context = fragment.requireContext();
                ImagePickerHelper.pickImage(fragment, context);
                break;
            }
            case 2: {
                RecipeDetailViewModel viewModel = ((DetailRecipeFragment) target).viewModelDetail;
                // This is an assignment, not a comparison. originalShown is flipped first and the new
                // value picks the data, so each click alternates between scaled and original.
                if (viewModel.originalShown = !viewModel.originalShown) {
                    viewModel.getRecipeLiveData().setValue(viewModel.getRecipe());
                } else {
                    viewModel.getRecipeLiveData().setValue(viewModel.getEditedRecipe());
                }
                // The flag is published after the data, so observers see data that matches it; for
                // example, starting from false, a click sets it to true, shows getRecipe() and
                // emits true.
                viewModel.getOriginalShownEvents().setValue(viewModel.originalShown);
                break;
            }
            case 3: {
                SettingsFragment fragment = (SettingsFragment) target;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                builder.setMessage(R.string.are_you_sure_to_remove);
                builder.setCancelable(true);
                // Only the OK button leads to deletion, through DeleteAccountListener holding the
                // fragment; Cancel uses the shared CANCEL listener, and because the dialog is
                // cancelable, back also dismisses it without deleting.
                builder.setPositiveButton(fragment.getString(android.R.string.ok), new DeleteAccountListener(fragment));
                builder.setNegativeButton(fragment.getString(android.R.string.cancel), DismissOrCancelListener.CANCEL);
                builder.create().show();
                break;
            }
            default: {
                UnitListAdapter.UnitViewHolder holder = (UnitListAdapter.UnitViewHolder) target;
                // Hands the holder's unit ordinal to its onItemClick callback, which decides what
                // selecting that unit does.
                holder.onItemClick.invoke(holder.getUnitOrdinal());
            }
        }
    }
}
