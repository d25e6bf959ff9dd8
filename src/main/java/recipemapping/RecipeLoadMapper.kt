/*
 * Maps a recipe id to LiveData that loads that recipe and its ingredients from recipeDao and emits
 * it as a RecipeModel.
 */
package recipemapping

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.cookbook.data.toModel
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.ui.new_recipe.NewRecipeViewModel

/**
 * Loads the recipe with the given id, with its ingredients.
 */
class RecipeLoadMapper(private val viewModel: NewRecipeViewModel) : Function<Long, LiveData<RecipeModel>> {

    override fun apply(recipeId: Long): LiveData<RecipeModel> = liveData {
        // When no recipe has the id, nothing is emitted and observers receive no value.
        viewModel.repository.recipeDao.getRecipeWithIngredients(recipeId)?.let { emit(it.toModel()) }
    }
}
