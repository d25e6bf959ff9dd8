package app.recipedetail;

import com.bellanix.cookbook.model.Ingredient;
import com.bellanix.cookbook.model.RecipeModel;

import java.util.List;

import androidx.arch.core.util.Function;

import kotlin.collections.CollectionsKt;

import app.cookbook.data.Shape;
import util.IngredientUnits;
import app.cookbook.StreamUtilsKt;

/**
 * Resolves each ingredient's unit and stores the list on both recipes before returning the result.
 */
public final class IngredientsMapFunction implements Function<List<Ingredient>, List<Ingredient>> {
    public final RecipeDetailViewModel viewModel;

    public IngredientsMapFunction(RecipeDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final List<Ingredient> apply(List<Ingredient> it) {
        RecipeDetailViewModel viewModel = this.viewModel;
        // Sorted first, so editedRecipe holds the rows in the order the adapter shows them, and a
        // tapped row's position finds its own ingredient.
        List<Ingredient> list = CollectionsKt.sortedWith(it, new IngredientOrderComparator<>());

        for (Ingredient ingredient : list) {
            // Mutates the ingredients in place, so editedRecipe, which gets this same list, sees
            // the resolved units.
            ingredient.setUnit(IngredientUnits.findUnit(viewModel.getUnits(), ingredient.getUnit().getIdUnit()));
        }

        RecipeModel editedRecipe = viewModel.getEditedRecipe();
        if (editedRecipe != null) {
            editedRecipe.replaceIngredients(list);
        }

        RecipeModel recipe = viewModel.getRecipe();
        if (recipe != null) {
            // The recipe gets whatever copyIngredients returns, not the list instance passed to
            // editedRecipe.
            recipe.replaceIngredients(StreamUtilsKt.copyIngredients(list));
        }
        // The scalings kept in the view model (a new view after rotation or after the edit form)
        // are applied again to the freshly loaded amounts, so they match the result panel.
        for (Shape shape : viewModel.getShapes()) {
            viewModel.updateIngredientCounts(shape.getMultiplier());
        }

        return list;
    }
}
