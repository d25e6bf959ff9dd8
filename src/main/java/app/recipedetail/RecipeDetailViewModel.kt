/*
 * Keeps the recipe detail screen's state: an unscaled recipe, a scaled working copy, the shapes
 * applied so far, and the LiveData and one-shot events the screen observes. Setting
 * recipeIdLiveData drives recipeFromId through a switchMap, and that result feeds
 * ingredientsLiveData through a second switchMap and a map. addShape checks each shape's
 * multiplier. When it is accepted, addShape records the shape and scales the working copy's counts
 * in place, then posts recipeLiveData and the shape count.
 */
package app.recipedetail

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.cookbook.SingleLiveEvent
import app.cookbook.data.Shape
import app.cookbook.data.Shape.ScaledShape
import preferences.SharedPreferencesManager
import callbacks.RecipeIngredientsFunction
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.IngredientUnit
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.ui.base.BaseViewModel
import transforms.RecipeFromIdFunction
import util.IngredientUnits
import javax.inject.Inject

class RecipeDetailViewModel @Inject constructor(
    sharedPreferencesManager: SharedPreferencesManager,
    context: Context
) : BaseViewModel(context) {
    val repository: RecipeRepository
    val recipeIdLiveData = MutableLiveData<Long>()
    val recipeFromId: LiveData<RecipeModel>
    val recipeLiveData = MutableLiveData<RecipeModel>()
    /**
     * Holds the shapes applied so far; shapeCountLiveData mirrors its size after each addShape
     * call.
     */
    val shapes = arrayListOf<Shape>()
    val shapeCountLiveData = MutableLiveData<Int>()
    val ingredientsLiveData: LiveData<List<Ingredient>>
    /**
     * recipe holds the unscaled source that a reset copies from; editedRecipe holds the copy that
     * gets scaled and posted to recipeLiveData.
     */
    var recipe: RecipeModel? = null
    var editedRecipe: RecipeModel? = null
    @JvmField
    var originalShown = false
    val ingredientUpdates: SingleLiveEvent<Ingredient> = SingleLiveEvent()
    val deleteRecipeEvents: SingleLiveEvent<RecipeModel> = SingleLiveEvent()
    val negativeShapeEvents: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val shapeSelection: SingleLiveEvent<Shape> = SingleLiveEvent()
    val originalShownEvents: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val shareEvents: SingleLiveEvent<RecipeModel> = SingleLiveEvent()
    val precisionLiveData: MutableLiveData<Int> = MutableLiveData()
    val descriptionEvents: SingleLiveEvent<RecipeModel?> = SingleLiveEvent()
    val editEvents: SingleLiveEvent<RecipeModel?> = SingleLiveEvent()
    val exportEvents: SingleLiveEvent<RecipeModel?> = SingleLiveEvent()
    var isLoadingLiveData = MutableLiveData<Boolean>()
    /**
     * One unit per UnitEnum constant, named for the current locale.
     */
    val units: ArrayList<IngredientUnit> = IngredientUnits.getAll(context)

    init {
        shapeCountLiveData.value = 0
        isLoadingLiveData.value = true
        val database = RecipeRoomDb.getInstance(context)
        val dao = database.recipeDao
        // The repository is assigned before the transformations below are built, and those
        // transformations receive this view model.
        repository = RecipeRepository.getInstance(dao)
        // The precision defaults to 1 when no preference is stored.
        precisionLiveData.value = sharedPreferencesManager.preferences.getInt(sharedPreferencesManager.precisionKey, 1)
        recipeFromId = Transformations.switchMap(recipeIdLiveData, RecipeFromIdFunction(this))
        // The chain runs recipe id → recipe → ingredient list via RecipeIngredientsFunction →
        // result of IngredientsMapFunction. Nothing runs until recipeIdLiveData is set and the
        // result is observed.
        ingredientsLiveData = Transformations.map(Transformations.switchMap(recipeFromId, RecipeIngredientsFunction(this)), IngredientsMapFunction(this))
    }

    fun addShape(shape: Shape) {
        // A ScaledShape is never stored or applied. It only asks the screen to select the last
        // entry whose isShape() is true, or a fresh ScaledShape when there is none.
        if (shape is ScaledShape) {
            val shapeFromList = shapes.findLast { it.isShape() }
            shapeSelection.value = shapeFromList ?: ScaledShape()
        } else {
            // A multiplier that is not a finite number above zero (a custom 0, a pan size of 0) is
            // rejected and counts stay as they are.
            if (!(shape.multiplier > 0.0f && shape.multiplier.isFinite())) {
                negativeShapeEvents.value = true
            } else {
                shapes.add(shape)
                updateIngredientCounts(shape.multiplier)
            }
        }
        // The count is posted on every call, including rejected and ScaledShape calls where the
        // size does not change.
        shapeCountLiveData.value = shapes.size
    }

    // Scales every count above zero, keeping at least 0.1; uncountable (negative) ones stay
    fun updateIngredientCounts(multiplier: Float) {
        // Counts change in place, so multipliers compound: applying 2 and then 1.5 leaves each
        // count at 3 times its start. A null editedRecipe scales nothing, but null is still
        // posted.
        editedRecipe?.ingredients?.forEach { element ->
            if (element.count > 0.0f) {
                // This equals multiplier × count up to float rounding. For example, count 3 with
                // multiplier 0.02 gives 0.06, which the next line raises to 0.1.
                var count = (multiplier * 100 * element.count) / 100
                if (count < 0.1f) count = 0.1f
                element.count = count
            }
        }
        // The scaled amounts are shown again: the next tap on the eye shows the original.
        originalShown = false
        originalShownEvents.value = false
        recipeLiveData.value = editedRecipe
    }
}
