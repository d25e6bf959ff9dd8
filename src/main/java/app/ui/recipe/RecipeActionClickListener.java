/*
 * Handles two click kinds chosen by the kind code: 0 hides the keyboard and adds a new ingredient
 * row on the new-recipe screen, and any other value starts sharing on the recipe detail screen.
 * The owner must be of the class its kind expects, or the cast fails.
 */
package app.ui.recipe;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment;
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;

import app.recipedetail.RecipeDetailViewModel;
import base.BaseFragment;
import views.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import databinding.RecipeDetailBinding;

public final class RecipeActionClickListener implements View.OnClickListener {
    public final int kind;

    public final BaseFragment owner;

    public RecipeActionClickListener(BaseFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NewRecipeFragment f = (NewRecipeFragment) this.owner;
                // The keyboard is hidden through the clicked view before the ingredient list
                // grows.
                ViewUtils.hideKeyboard(view);
                f.ingredientAdapter.addNewIngredient();
                break;
            }
            default: {
                DetailRecipeFragment f = (DetailRecipeFragment) this.owner;
                RecipeDetailBinding binding = f.binding;

                // The progress bar is shown and the share button hidden before editedRecipe is
                // handed to shareEvents.
                binding.progressLinearDeterminate.setVisibility(View.VISIBLE);
                binding = f.binding;

                FloatingActionButton shareButton = binding.ivShare;
                shareButton.setVisibility(View.GONE);
                RecipeDetailViewModel maybeViewModel = f.viewModelDetail;
                if (maybeViewModel != null) {
                    RecipeDetailViewModel viewModel = maybeViewModel;
                    // Setting shareEvents to the current edited recipe hands it to observers; this
                    // listener leaves the progress bar visible and the share button hidden.
                    viewModel.getShareEvents().setValue(viewModel.getEditedRecipe());
                    break;
                }

                // Reached only when viewModelDetail is still null: the visibility changes above
                // have already been made, and then the click throws.
                Intrinsics.throwUninitializedPropertyAccessException("viewModelDetail");
            }
        }

    }
}
