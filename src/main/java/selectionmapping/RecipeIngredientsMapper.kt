/*
 * Maps a loaded RecipeModel to LiveData that fetches the recipe's ingredients from the repository
 * by its id.
 */
package selectionmapping

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.ui.new_recipe.NewRecipeViewModel

/**
 * The stored ingredients of the loaded recipe, in their order.
 */
class RecipeIngredientsMapper(private val viewModel: NewRecipeViewModel) : Function<RecipeModel, LiveData<List<Ingredient>>> {

    override fun apply(recipe: RecipeModel): LiveData<List<Ingredient>> = liveData {
        // One list is emitted per apply call. Later changes to the stored ingredients reach
        // observers only if apply runs again.
        emit(viewModel.repository.getIngredientsForRecipe(recipe.id))
    }
}
