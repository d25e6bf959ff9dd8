/*
 * Dispatches help-style clicks by the type code fixed at construction. Type 1 adds a half
 * multiplier on the recipe detail screen. Any code other than 0 or 1 treats target as the settings
 * screen and opens the translation help activity.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import base.BaseFragment;

import com.bellanix.cookbook.ui.activity.TranslationHelpActivity;
import com.bellanix.cookbook.ui.ingredients.IngredientsFragment;
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;
import com.bellanix.cookbook.ui.settings.SettingsFragment;

import app.cookbook.data.Shape;
import app.recipedetail.RecipeDetailViewModel;

public final class HelpClickListener implements View.OnClickListener {
    public final int type;
    public final BaseFragment target;

    public HelpClickListener(BaseFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            // Type 0 has no action on click.
            case 0:
                break;
            case 1: {
                RecipeDetailViewModel viewModel = ((DetailRecipeFragment) target).viewModelDetail;
                // Like the other shapes, the half shape is removed again by RouterClickListener
                // type 2.
                viewModel.addShape(new Shape.HalfShape());
                break;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) target;
                fragment.startActivity(new Intent(fragment.requireContext(), TranslationHelpActivity.class));
            }
        }
    }
}
