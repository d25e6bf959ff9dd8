/*
 * Backs the main recipe list screen, showing the repository's recipe and group LiveData through
 * its own mapping functions and sending one-shot UI signals through SingleLiveEvent fields.
 * Deleting is two-step: deleteClicked keeps the removed recipe or group, with its ingredients
 * loaded, in selectedRecipe or selectedGroup. undoDeleteItem can then reinsert that recipe, or
 * deleteRecipe can remove it for good. Drag handlers change the repository's in-memory groups and
 * recipes lists and then call refreshData.
 */
package com.bellanix.cookbook.ui.mainListOfRecipes

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import com.bellanix.cookbook.db.FoodDbInitializer
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.ui.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.cookbook.SingleLiveEvent
import app.cookbook.data.GroupedRecipe
import app.cookbook.data.RecipeGroup
import preferences.SharedPreferencesManager

class MainListOfRecipesViewModel @Inject constructor(
    context: Context,
    val sharedPreferencesManager: SharedPreferencesManager,
) : BaseViewModel(context) {

    /**
     * Built on the Room database's recipeDao; the delete and drag handlers below read and change
     * this repository's groups and recipes lists directly.
     */
    val recipeRepository = RecipeRepository.getInstance(
        RecipeRoomDb.getInstance(context).recipeDao
    )

    /**
     * Set by deleteClicked and read by undoDeleteItem and deleteRecipe, so a delete must be
     * clicked before either of those can act on a recipe.
     */
    var selectedRecipe: RecipeModel? = null
    var selectedGroup: GroupedRecipe? = null

    val recipes: LiveData<List<RecipeModel>> =
        recipeRepository.recipesLiveData.map(recipeRepository::mapRecipes)

    val groups: LiveData<MutableList<RecipeGroup>> =
        recipeRepository.groupsLiveData.map(recipeRepository::mapGroups)

    val deleteFinished = SingleLiveEvent<Boolean>()
    val undoPosition = SingleLiveEvent<Int>()
    val renameGroupEvent = SingleLiveEvent<RecipeGroup>()
    val emptyState = MutableLiveData<Boolean>()
    val adRequestEvent = SingleLiveEvent<Boolean>()
    val navigationEvent = SingleLiveEvent<NavDirections>()

    /** Whether the user has the pro version, read again each time the screen becomes visible. */
    val proVersionState: LiveData<Boolean> = object : LiveData<Boolean>() {
        override fun onActive() {
            value = sharedPreferencesManager.isProVersion()
        }
    }

    init {
        // Database seeding runs on the IO dispatcher so it stays off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            FoodDbInitializer(context, recipeRepository).populateDatabase()
        }
        // The stored count starts at 0 when absent, so the first ViewModel creation saves 1 and
        // each later creation adds one more.
        val value = sharedPreferencesManager.prefs.getInt("appReloaded", 0)
        sharedPreferencesManager.saveInt("appReloaded", value + 1)
    }

    /**
     * Nothing happens when no recipe is selected; otherwise the position returned by insertRecipe
     * is posted so the list can show the recipe again there.
     */
    fun undoDeleteItem() {
        selectedRecipe?.let {
            viewModelScope.launch {
                undoPosition.value = recipeRepository.insertRecipe(it)
            }
        }
    }

    /**
     * deleteFinished fires even when nothing is selected, so the UI always gets a finish signal.
     */
    fun deleteRecipe() {
        viewModelScope.launch {
            if (selectedRecipe == null) {
                deleteFinished.value = true
                return@launch
            }
            selectedRecipe?.replaceIngredients(
                recipeRepository.getIngredientsForRecipe(selectedRecipe!!.id)
            )
            selectedRecipe?.let { recipeRepository.deleteRecipe(it) }
            deleteFinished.value = true
        }
    }

    fun deleteClicked(pos: Int, groupPos: Int, itemId: Long) {
        viewModelScope.launch {
            // A negative position removes the whole group
            if (pos < 0) {
                // The group is the one at that list position. If there is none,
                // selectedGroup becomes null and nothing is removed.
                selectedGroup = recipeRepository.groups
                    .getOrNull(groupPos)
                    ?.let { targetGroup ->
                        GroupedRecipe(targetGroup,
                            recipeRepository.recipes.filter { recipe -> recipe.groupId == targetGroup.id }
                                .toMutableList())
                    }
                // Before the group is removed, it and each of its recipes are unpinned, and each
                // recipe gets its ingredients loaded.
                with(selectedGroup) {
                    this?.group?.isPinned = false
                    this?.recipes?.forEach { recipe ->
                        recipe.isPinned = false
                        (recipe as RecipeModel).replaceIngredients(recipeRepository.getIngredientsForRecipe(recipe.id))
                    }
                }
                selectedGroup?.let { recipeRepository.removeGroup(it) }
            } else {
                // The !! below is evaluated only when the safe call's receiver is non-null.
                // removeItem and deleteFinished still run when no recipe is found.
                selectedRecipe = recipeRepository.findRecipe(groupPos, pos, itemId)
                selectedRecipe?.isPinned = false
                selectedRecipe?.replaceIngredients(
                    recipeRepository.getIngredientsForRecipe(selectedRecipe!!.id)
                )
                recipeRepository.removeItem(groupPos, pos, itemId)
                deleteFinished.value = true
            }
        }
    }

    fun addGroupName(groupId: Long, groupName: String) {
        viewModelScope.launch {
            recipeRepository.addGroup(groupId, groupName)
        }
    }

    /**
     * Renaming goes through addGroup, passing the group's existing id with the new name.
     */
    fun renameGroup(group: RecipeGroup, name: String) = addGroupName(group.id, name)

    fun saveExpandedState(groupPosition: Int, expanded: Boolean) {
        viewModelScope.launch {
            // groupPosition must index an already loaded groups list.
            val recipeGroup = groups.value?.get(groupPosition) as RecipeGroup
            // The expanded flag is written straight to the DAO rather than to the in-memory groups
            // list.
            recipeRepository.recipeDao.updateGroupExpanded(recipeGroup.id, expanded)
        }
    }

    fun groupDragged(oldGrPos: Int, newGrPos: Int) {
        viewModelScope.launch {
            // The two groups swap order numbers, and then the object is moved. Dragging from 0 to
            // 2 in [A,B,C] gives A order 2 and C order 0, B keeps 1, and the list becomes [B,C,A].
            recipeRepository.groups[oldGrPos].orderNumber = newGrPos
            recipeRepository.groups[newGrPos].orderNumber = oldGrPos
            val objectToMove = recipeRepository.groups.removeAt(oldGrPos)
            recipeRepository.groups.add(newGrPos, objectToMove)
            recipeRepository.refreshData()
        }
    }

    fun recipeDragged(
        oldGrPos: Int,
        oldRecPos: Int,
        newGrPos: Int,
        newRecPos: Int,
    ) {
        viewModelScope.launch {
            // Negative positions are clamped to 0, so -1 means the first slot of the group.
            val oldRecipePosReal = if (oldRecPos < 0) 0 else oldRecPos
            val newRecipePosReal = if (newRecPos < 0) 0 else newRecPos
            val sourceGroup = recipeRepository.groups[oldGrPos]
            val targetGroup = recipeRepository.groups[newGrPos]
            val recipesSorted =
                recipeRepository.recipes.filter { recipe -> recipe.groupId == sourceGroup.id }
                    .toMutableList()
            val targetRecipesSorted =
                recipeRepository.recipes.filter { recipe -> recipe.groupId == targetGroup.id }
                    .toMutableList()
            // Both groups' recipes are renumbered 0..n-1 in their current order, so list indices
            // match order numbers before the move.
            recipesSorted.sortWith(compareBy { it.orderNumber })
            recipesSorted.forEachIndexed { index, recipeModel -> recipeModel.orderNumber = index }
            targetRecipesSorted.sortWith(compareBy { it.orderNumber })
            targetRecipesSorted.forEachIndexed { index, recipeModel -> recipeModel.orderNumber = index }
            val recipeToMove = recipesSorted.removeAt(oldRecipePosReal)
            // The moved recipe's entry in the repository list is updated as well, found by its
            // index there.
            val originalRecipePos = recipeRepository.recipes.indexOf(recipeToMove)
            recipeToMove.groupId = targetGroup.id
            recipeToMove.orderNumber = newRecipePosReal
            recipeRepository.recipes[originalRecipePos].groupId = targetGroup.id
            recipeRepository.recipes[originalRecipePos].orderNumber = newRecipePosReal
            // When a recipe is moved within its own group, the target list still holds it. Moving
            // index 0 to 2 in [a,b,c] removes a, giving [b,c], then inserts it to give [b,c,a].
            if (recipeToMove in targetRecipesSorted) {
                val targetRecipeToRemove = targetRecipesSorted.indexOf(recipeToMove)
                targetRecipesSorted.removeAt(targetRecipeToRemove)
            }
            targetRecipesSorted.add(newRecipePosReal, recipeToMove)
            // Every target recipe is renumbered by its new index, both in the sorted copy and in
            // the repository list.
            for (i in targetRecipesSorted.indices) {
                targetRecipesSorted[i].orderNumber = i
                val targetRecipePos = recipeRepository.recipes.indexOf(targetRecipesSorted[i])
                recipeRepository.recipes[targetRecipePos].orderNumber = i
            }
            // targetOrderNumber is reset to -1 before the lists are refreshed.
            recipeRepository.targetOrderNumber = -1
            recipeRepository.refreshData()
        }
    }
}
