package app.recipedetail

import a6.a3
import android.content.Context
import androidx.lifecycle.c0
import androidx.lifecycle.r
import androidx.lifecycle.t
import app.cookbook.SingleLiveEvent
import app.cookbook.data.Shape
import app.cookbook.data.Shape.FloatShape
import app.cookbook.data.Shape.ScaledShape
import app.cookbook.preferences.SharedPreferencesManager
import callbacks.RecipeIngredientsFunction
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.ui.base.BaseViewModel
import transforms.RecipeFromIdFunction
import javax.inject.Inject

class RecipeDetailViewModel @Inject constructor(
    sharedPreferencesManager: SharedPreferencesManager,
    context: Context
) : BaseViewModel(context) {
    val repository: RecipeRepository
    val recipeIdLiveData = t<Long>()
    val recipeFromId: r
    val recipeLiveData = t<RecipeModel>()
    val shapes = arrayListOf<Shape>()
    val shapeCountLiveData = t<Int>()
    val ingredientsLiveData: r
    var recipe: RecipeModel? = null
    var editedRecipe: RecipeModel? = null
    var modified = false
    val ingredientUpdates: SingleLiveEvent<Ingredient> = SingleLiveEvent()
    val recipeUpdates: SingleLiveEvent<RecipeModel> = SingleLiveEvent()
    val negativeShapeEvents: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val shapeSelection: SingleLiveEvent<Shape> = SingleLiveEvent()
    val resetEvents: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val recipeDisplay: SingleLiveEvent<RecipeModel> = SingleLiveEvent()
    val servingsEvents: SingleLiveEvent<Int> = SingleLiveEvent()
    val portionEvents: SingleLiveEvent<RecipeModel?> = SingleLiveEvent()
    val saveEvents: SingleLiveEvent<RecipeModel?> = SingleLiveEvent()
    val deleteEvents: SingleLiveEvent<RecipeModel?> = SingleLiveEvent()
    var isLoadingLiveData = t<Boolean>()
    /**
     * Throws ClassCastException unless a3.v returns an ArrayList.
     */
    val units: ArrayList<*> = a3.v(context) as ArrayList<*>

    /**
     * repository and the derived LiveData are vals, so they are assigned here. ingredientsLiveData
     * is built from recipeFromId and must come after it.
     */
    init {
        shapeCountLiveData.j(0)
        isLoadingLiveData.j(true)
        val database = RecipeRoomDb.getInstance(context)
        val dao = database.recipeDao
        repository = RecipeRepository(dao)
        // Servings default to 1 when no preference is stored.
        servingsEvents.j(sharedPreferencesManager.preferences.getInt(sharedPreferencesManager.key, 1))
        recipeFromId = c0.b(recipeIdLiveData, RecipeFromIdFunction(this)) as r
        ingredientsLiveData = c0.a(c0.b(recipeFromId, RecipeIngredientsFunction(this)), IngredientsMapFunction(this)) as r
    }

    fun addShape(shape: Shape) {
        // A ScaledShape is never stored. It re-emits the newest shape whose isShape() is true, or
        // a fresh ScaledShape when there is none.
        if (shape is ScaledShape) {
            val shapeFromList = shapes.findLast { it.isShape() }
            shapeSelection.j(shapeFromList ?: ScaledShape())
        } else {
            // A negative FloatShape is rejected and counts stay as they are. Zero passes, and then
            // every non-zero count drops to the 0.1 floor.
            if ((shape is FloatShape) && (shape.multiplier < 0.0f)) {
                negativeShapeEvents.j(true)
            } else {
                shapes.add(shape)
                updateIngredientCounts(shape.multiplier)
            }
        }
        // The count is sent on every path, including rejections.
        shapeCountLiveData.j(shapes.size)
    }

    // Scales every non-zero count, keeping at least 0.1
    fun updateIngredientCounts(multiplier: Float) {
        editedRecipe?.ingredients?.forEach { element ->
            if (element.count != 0.0f) {
                // Counts change in place, so shapes compound: 3 × 0.5 gives 1.5, and a second 0.5
                // shape gives 0.75. 0.1 × 0.5 gives 0.05, which is raised to 0.1.
                var count = (multiplier * 100 * element.count) / 100
                if (count < 0.1f) count = 0.1f
                element.count = count
            }
        }
        recipeLiveData.j(editedRecipe)
    }
}
