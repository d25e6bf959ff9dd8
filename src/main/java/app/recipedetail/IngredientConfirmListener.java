/*
 * Confirm handler of the per-ingredient amount dialog. It turns the typed amount into a multiplier
 * relative to the ingredient's current amount and adds it to the view model as a FloatShape. The
 * dialog is dismissed whether or not a shape was added.
 */
package app.recipedetail;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bellanix.cookbook.model.Ingredient;
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;

import app.cookbook.data.Shape;

public final class IngredientConfirmListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final DetailRecipeFragment fragment;
    public final Ingredient ingredient;

    public IngredientConfirmListener(EditText input, DetailRecipeFragment fragment, Ingredient ingredient) {
        this.input = input;
        this.fragment = fragment;
        this.ingredient = ingredient;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        EditText editText = this.input;
        Ingredient ingredient = this.ingredient;
        String newValue = editText.getText().toString();
        RecipeDetailViewModel viewModel = this.fragment.viewModelDetail;

        if (viewModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModelDetail");
            throw null;
        }
        // Scale factor is the new amount relative to the ingredient's current amount
        Float parsed = kotlin.text.StringsKt.toFloatOrNull(newValue);
        // Example: a count of 200 and input "300" give 1.5. Text that does not parse falls back to
        // the count itself, giving 200 / 200 = 1. The factor is only used when the count is
        // positive.
        float factor = (parsed != null ? parsed : ingredient.getCount()) / ingredient.getCount();
        // An amount of zero or below ("to taste") gives no ratio to scale from.
        if (ingredient.getCount() > 0) {
            viewModel.addShape(new Shape.FloatShape(factor));
        }
        dialog.dismiss();
    }
}
