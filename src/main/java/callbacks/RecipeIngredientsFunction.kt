/*
 * Maps a recipe to a new LiveData whose coroutine block emits, once, the ingredients the view
 * model's repository returns for that recipe's id.
 */
package callbacks

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.recipedetail.RecipeDetailViewModel
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.RecipeModel

/**
 * Loads the ingredients stored for the given recipe.
 */
class RecipeIngredientsFunction(val viewModel: RecipeDetailViewModel) :
    Function<RecipeModel, LiveData<List<Ingredient>>> {
    override fun apply(recipe: RecipeModel): LiveData<List<Ingredient>> = liveData {
        emit(viewModel.repository.getIngredientsForRecipe(recipe.id))
    }
}
