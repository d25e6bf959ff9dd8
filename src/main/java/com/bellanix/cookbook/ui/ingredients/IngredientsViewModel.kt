/*
 * Keeps the ingredient list for the UI in LiveData and makes its edits through the recipe
 * repository. Every save, soft delete or undo ends with loadIngredients, which rereads all foods
 * and posts only those not marked deleted. An edit needs editingId to be set before editClicked or
 * saveIngredientClicked is called, and a save clears it afterwards. A delete keeps the removed
 * food in deletedFood and fires deletedEvent, so the screen can offer an undo.
 */
package com.bellanix.cookbook.ui.ingredients

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import com.bellanix.cookbook.model.Food
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.IngredientUnit
import com.bellanix.cookbook.ui.base.BaseViewModel
import app.cookbook.data.FoodDb
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.cookbook.SingleLiveEvent
import util.getUnits

class IngredientsViewModel @Inject constructor(
    context: Context
) : BaseViewModel(context) {

    private val repository = RecipeRepository.getInstance(RecipeRoomDb.getInstance(context).recipeDao)
    var deletedFood: Food? = null
    var ingredients = MutableLiveData<List<FoodDb>?>()
    val ingredientsSnapshot = MutableLiveData<List<FoodDb>>()
    var selectedIngredient = MutableLiveData<Ingredient?>()
    @JvmField
    val units = getUnits(context) as ArrayList<IngredientUnit>
    /**
     * The default is the fourth unit, so getUnits must return at least four entries.
     */
    var selectedUnit = MutableLiveData(units[3])
    var editingId = 0L

    val deletedEvent = SingleLiveEvent<Boolean>()

    fun loadIngredients() {
        viewModelScope.launch(Dispatchers.IO) {
            val allFoods = repository.recipeDao.getAllFoods()
            // When the DAO returns null, neither LiveData is updated.
            allFoods?.let { list ->
                // Soft-deleted foods are hidden from the list
                val filtered = ArrayList<FoodDb>()
                list.forEach {
                    if (!it.deleted) {
                        filtered.add(it)
                    }
                }
                // Both LiveData are set on the main thread, each with its own new list, so
                // replacing one list does not affect the other.
                withContext(Dispatchers.Main) {
                    ingredients.value = filtered.toList()
                    ingredientsSnapshot.value = filtered.toList()
                }
            }
        }
    }

    fun deleteClicked(id: Long) {
        viewModelScope.launch(Dispatchers.Main) {
            val foodToDelete = repository.getFoodById(id)
            if (foodToDelete != null) {
                val food = Food(foodToDelete)
                // The wrapper is kept in deletedFood so that undoDeleteItem can restore the food
                // later.
                deletedFood = food
                food.isPinned = false
                foodToDelete.deleted = true
                repository.recipeDao.updateFood(foodToDelete)
            }
            // This runs even when no food has this id, so deletedEvent still fires.
            loadIngredients()
            deletedEvent.setValue(true)
        }
    }

    fun editClicked() {
        viewModelScope.launch(Dispatchers.Main) {
            val food = repository.getFoodById(editingId)
            // The stored unitId is used as a list position, and saves store idUnit.ordinal, so the
            // units list must be in ordinal order. When no food is found, index 2 is used.
            val unitId = food?.unitId ?: 2
            selectedUnit.value = units[unitId]
        }
    }

    fun saveIngredientClicked(text: String) {
        viewModelScope.launch(Dispatchers.Main) {
            // An edited food that is no longer stored is saved as a new one
            val foodDb = (if (editingId > 0) {
                repository.getFoodById(editingId)
            } else {
                null
            })?.apply {
                name = text
            } ?: FoodDb(text).apply {
                // New foods get a random id from 10000 to 100000 inclusive that no stored food has.
                do { foodId = (10000..100000).random().toLong() } while (repository.getFoodById(foodId) != null)
            }

            // With no unit selected, the food keeps the unitId it already has.
            selectedUnit.value?.let { foodDb.unitId = it.idUnit.ordinal }
            repository.recipeDao.insertFood(foodDb)
            // Resetting editingId makes the next save create a new food unless an edit is started
            // again.
            editingId = 0L
            loadIngredients()
        }
    }

    /**
     * Saves the food under name with the unit whose name the panel shows, ignoring case; with no such
     * unit the selected one stays.
     */
    fun addIngredient(name: String, unitName: String) {
        units.firstOrNull { it.name.equals(unitName, ignoreCase = true) }?.let { selectedUnit.value = it }
        saveIngredientClicked(name)
    }

    fun undoDeleteItem(food: Food) {
        viewModelScope.launch(Dispatchers.Main) {
            // Clearing the soft-delete flag and writing the row back makes the food show up again
            // after the reload.
            food.foodDb.deleted = false
            repository.recipeDao.insertFood(food.foodDb)
            loadIngredients()
        }
    }
}
