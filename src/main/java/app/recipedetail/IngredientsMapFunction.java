package app.recipedetail;

import com.bellanix.cookbook.model.Ingredient;
import com.bellanix.cookbook.model.RecipeModel;

import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

import units.UnitFinder;
import app.cookbook.StreamUtilsKt;

/**
 * Resolves each ingredient's unit and stores the list on both recipes before returning the result.
 */
public final class IngredientsMapFunction implements n.a_2 {
    public final RecipeDetailViewModel viewModel;

    public IngredientsMapFunction(RecipeDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object it) {
        RecipeDetailViewModel viewModel = this.viewModel;
        List<Ingredient> list = (List<Ingredient>) it;

        for (Ingredient ingredient : list) {
            // Mutates the ingredients in place, so editedRecipe, which gets this same list, sees
            // the resolved units.
            ingredient.setUnit(UnitFinder.findUnit(viewModel.units, ingredient.getUnit().getIdUnit()));
        }

        RecipeModel editedRecipe = viewModel.editedRecipe;
        if (editedRecipe != null) {
            editedRecipe.updateRecipes(list);
        }

        RecipeModel recipe = viewModel.recipe;
        if (recipe != null) {
            // The recipe gets whatever copyIngredients returns, not the list instance passed to
            // editedRecipe.
            recipe.updateRecipes(StreamUtilsKt.copyIngredients(list));
        }

        return CollectionsKt___CollectionsKt.s0(list, new IngredientOrderComparator<>());
    }
}
