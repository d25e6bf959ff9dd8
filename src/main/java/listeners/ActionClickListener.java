/*
 * Handles one of four screens' actions on click, chosen by the type code fixed at construction and
 * applied to the fragment held in target. The ingredients screen looks up the unit typed into its
 * unit field, the new-recipe screen opens the description dialog, and the recipe-detail screen
 * adds a triple multiplier. Any other code treats target as the settings screen and opens a view
 * intent. Each branch casts target without checking, so the code and the fragment's class must
 * agree or a ClassCastException is thrown.
 */
package listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import base.BaseFragment;

import com.bellanix.cookbook.model.Ingredient;
import com.bellanix.cookbook.model.IngredientUnit;
import com.bellanix.cookbook.ui.ingredients.IngredientsFragment;
import com.bellanix.cookbook.ui.ingredients.IngredientsViewModel;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeViewModel;
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;
import com.bellanix.cookbook.ui.settings.SettingsFragment;

import app.cookbook.data.Shape;
import app.recipedetail.RecipeDetailViewModel;
import kotlin.text.StringsKt;

import java.util.Iterator;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 and 2 pick fixed screens, and every other value falls to
     * the settings branch.
     */
    public final int type;
    public final BaseFragment target;

    public ActionClickListener(BaseFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                IngredientsFragment fragment = (IngredientsFragment) target;
                IngredientsViewModel viewModel = fragment.viewModel;
                String name = fragment.binding.tvUnit.getText().toString();
                // Find the unit whose name matches the entered one, ignoring case
                IngredientUnit unit = null;
                // The scan stops at the first match in list order, so with duplicate names the
                // earliest entry wins; if nothing matches, unit stays null and the click does
                // nothing more.
                Iterator iterator = viewModel.units.iterator();
                while (iterator.hasNext()) {
                    IngredientUnit candidate = (IngredientUnit) iterator.next();
                    if (StringsKt.equals(candidate.getName(), name, true)) {
                        unit = candidate;
                        break;
                    }
                }
                if (unit != null) {
                    // All parameters take their defaults
                    Ingredient ingredient = new Ingredient();
                    ingredient.setUnit(new IngredientUnit(unit.getIdUnit(), unit.getName()));
                }
                break;
            }
            case 1: {
                NewRecipeViewModel model = ((NewRecipeFragment) target).newRecipeViewModel;
                // Opens the description dialog with the description as it stands.
                model.getOpenDescriptionEvent().setValue(model.getRecipeDescription());
                break;
            }
            case 2: {
                RecipeDetailViewModel viewModel = ((DetailRecipeFragment) target).viewModelDetail;
                // The undo in RouterClickListener type 2 removes the most recent shape and scales
                // the counts by the reciprocal of its multiplier.
                viewModel.addShape(new Shape.TripleShape());
                break;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) target;
                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                new Bundle().putString("item_id", "Other apps");
                // startActivity throws ActivityNotFoundException when no app can handle the view
                // intent; the catch shows a long toast instead of letting the click crash.
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(fragment.requireContext(), "Internet disabled", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
