package app.clicklisteners

import androidx.arch.core.util.Function
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.ui.new_recipe.NewRecipeViewModel

/**
 * The recipe form's ingredients mapper: OwnerCallbacks.apply, which keeps a first copy of the loaded
 * ingredients in the view model's originalIngredients and passes them on unchanged.
 */
class RecipeResultMapper(viewModel: NewRecipeViewModel) : Function<List<Ingredient>, List<Ingredient>> {
    private val callbacks = OwnerCallbacks(viewModel)

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: List<Ingredient>): List<Ingredient> = callbacks.apply(input) as List<Ingredient>
}
