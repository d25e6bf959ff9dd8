package transforms

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.cookbook.data.toModel
import app.recipedetail.RecipeDetailViewModel
import com.bellanix.cookbook.model.RecipeModel

/**
 * Loads the recipe with the given database id, with its ingredients. Nothing is emitted when no
 * recipe has that id.
 */
class RecipeFromIdFunction(val viewModel: RecipeDetailViewModel) :
    Function<Long, LiveData<RecipeModel>> {
    override fun apply(id: Long): LiveData<RecipeModel> = liveData {
        viewModel.repository.recipeDao.getRecipeWithIngredients(id)?.let { emit(it.toModel()) }
    }
}
