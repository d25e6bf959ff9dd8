/*
 * Backs the screen that creates or edits a recipe: it keeps the form's state, prepares crop target
 * files, stores the recipe through the repository and loads the food list. createPathForCrop
 * records cropPath and cachedSourcePath, and the screen sets newImagePath, recipeDescription and
 * the group; saveRecipe reads all of these and then clears the image fields. Saving posts the new
 * id into savedRecipeIdLiveData, and the chained LiveData below react to it. Those chained values
 * are only computed while something observes them.
 */
package com.bellanix.cookbook.ui.new_recipe

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.ui.base.BaseViewModel
import app.cookbook.data.FoodDb
import app.cookbook.data.RecipeGroup
import app.cookbook.data.RecipeParser
import app.clicklisteners.RecipeResultMapper
import groupmapping.RepositoryGroupMapper
import app.cookbook.SingleLiveEvent
import recipemapping.RecipeLoadMapper
import app.ui.recipe.MediaScanLogListener
import selectionmapping.RecipeIngredientsMapper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewRecipeViewModel @Inject constructor(context: Context) : BaseViewModel(context) {

    val pathLiveData = MutableLiveData<String>()
    val foodListLiveData = MutableLiveData<List<FoodDb>>()
    // The form reads the food list as its name suggestions.
    val suggestionsLiveData: LiveData<List<FoodDb>> get() = foodListLiveData
    private val spareLiveData = MutableLiveData<Any>()
    val savedRecipeIdLiveData = MutableLiveData<Long>()

    val recipeLiveData = SingleLiveEvent<RecipeModel>()
    val unsavedChangesEvent = SingleLiveEvent<Boolean>()
    val openDescriptionEvent = SingleLiveEvent<String>()
    // first: source image uri, second: uri of the file created for the crop
    val cropUrisLiveData = SingleLiveEvent<Pair<Uri, Uri>>()
    var newImagePath: String? = null // set only if user changed image
    var cachedSourcePath: String = "" // set if user got image from outer space/app
    var cropPath: String = "" // set in createPathForCrop
    var recipeDescription = ""
    var originalIngredients: ArrayList<Ingredient>? = null
    private var selectedGroup: RecipeGroup? = null

    /**
     * Declared before the init block on purpose, since getFoodList reads repository and properties
     * are initialised top to bottom.
     */
    val repository: RecipeRepository = RecipeRepository.getInstance(RecipeRoomDb.getDatabase(context).recipeDao())

    init {
        getFoodList()
    }

    /**
     * Recomputed each time the repository's group list changes.
     */
    val groupsLiveData = Transformations.map(
        repository.groupsLiveData, RepositoryGroupMapper(repository)
    )

    /**
     * Each id posted replaces the source with the LiveData that RecipeLoadMapper gives for it. Its
     * value stays null until it is observed and has loaded a recipe.
     */
    var loadedRecipe = Transformations.switchMap(
        savedRecipeIdLiveData, RecipeLoadMapper(this)
    )

    val storedIngredients = Transformations.switchMap(loadedRecipe, RecipeIngredientsMapper(this))

    val resultLiveData = Transformations.map(storedIngredients, RecipeResultMapper(this))

    fun setRecipeGroup(recipeGroup: RecipeGroup) {
        selectedGroup = recipeGroup
    }

    /**
     * The group returned by the repository becomes the selected group, so the next save files the
     * recipe under its id.
     */
    fun addGroupName(groupId: Long, groupName: String) {
        viewModelScope.launch {
            val group = repository.addGroup(groupId, groupName)
            setRecipeGroup(group)
        }
    }

    fun createPathForCrop(context: Context, sourcePath: String, isTakePhoto: Boolean) {
        // builds the crop target file next to the app files and publishes the source/target uris
        viewModelScope.launch {
            val createdFile: File
            // For "/storage/pics/pie.jpg" lastIndex is the last '/', so name is "pie.jpg" and the
            // target is "crop_" + the date's default text + "pie.jpg". A path with no '/' gets
            // "image_receipt_<millis>.jpeg" instead.
            val lastIndex: Int = sourcePath.lastIndexOf('/')
            createdFile = if (lastIndex == -1) {
                // Creates the CookBook folder under filesDir if needed; mkdir simply returns false
                // when it already exists.
                File(
                    context.filesDir, "CookBook"
                ).apply { mkdir() }
                File(
                    context.filesDir.path + "/CookBook/",
                    "image_receipt_" + System.currentTimeMillis() + ".jpeg"
                )
            } else {
                val date = Date()
                val name = sourcePath.substring(lastIndex + 1)
                File(
                    context.filesDir, "CookBook"
                ).apply { mkdir() }
                File(
                    context.filesDir.path + "/CookBook/",
                    "crop_$date$name"
                )
            }
            val firstUri: Uri = if (sourcePath.startsWith("file")) {
                Uri.parse(sourcePath)
            } else {
                Uri.fromFile(File(sourcePath))
            }
            val second = Uri.fromFile(createdFile)
            val cropUris = Pair(firstUri, second)
            // Only camera shots are remembered, so that saveRecipe can delete the source file once
            // the recipe is stored.
            if (isTakePhoto) {
                cachedSourcePath = sourcePath
            }
            cropPath = createdFile.path
            // setValue must run on the main thread.
            withContext(Dispatchers.Main) {
                cropUrisLiveData.setValue(cropUris)
            }
        }

    }

    /**************************save recipe logic************************/
    fun saveRecipe(recipeName: String, ingredients: List<Ingredient>) {
        // Not in viewModelScope: the screen closes right after asking for the save, and its scope
        // would be cancelled with it, part way through storing the recipe.
        CoroutineScope(Dispatchers.IO).launch {
            // Reusing the loaded recipe turns a repeat save into an update of the same record;
            // otherwise a new one is built with today's creation date.
            val recipe = loadedRecipe.value ?: RecipeModel(
                recipeName = recipeName,
                recipeDescription = recipeDescription,
                dateCreated = SimpleDateFormat(RecipeParser.DATE_FORMAT).format(Date())
            )
            recipe.recipeName = recipeName
            recipe.recipeDescription = recipeDescription
            recipe.lastDateModified = SimpleDateFormat(RecipeParser.DATE_FORMAT).format(Date())
            recipe.ingredients.clear()
            recipe.ingredients.addAll(ingredients)
            // Group id 1 is the default when no group has been chosen.
            recipe.groupId = 1
            selectedGroup?.let { recipe.groupId = it.id }

            newImagePath?.let {
                // Case-sensitive comparison. The old image is deleted from storage only when its
                // path starts with "http"; local files are left alone.
                if (!it.equals(recipe.imagePath, false)) {
                    if (recipe.imagePath.startsWith("http")) {
                        repository.deleteImageFromStorage(Uri.parse(recipe.imagePath))
                    }
                    recipe.imagePath = newImagePath!!
                }
                // scan img to gallery
                MediaScannerConnection.scanFile(
                    context.applicationContext,
                    arrayOf(newImagePath),
                    null, MediaScanLogListener.INSTANCE
                )
            }
            // delete source image
            if (cachedSourcePath.isNotBlank())
                // Logs whether the delete succeeded.
                Log.d("deleted image", File(cachedSourcePath).delete().toString())
            // Clearing both image fields stops a later save from deleting or rescanning the same
            // files again.
            cachedSourcePath = ""
            newImagePath = null
            val id = repository.addRecipe(recipe)
            // postValue because this runs on IO; the id triggers the loadedRecipe ->
            // storedIngredients -> resultLiveData chain.
            savedRecipeIdLiveData.postValue(id)
        }
    }

    private fun getFoodList() {
        viewModelScope.launch(Dispatchers.IO) {
            // A null result leaves the list unset, and foods marked deleted are dropped before
            // publishing.
            repository.recipeDao.getAllFood()?.let {
                val resultList = it.filter { foodDb -> !foodDb.deleted }
                withContext(Dispatchers.Main) {
                    foodListLiveData.setValue(resultList.toList())
                }
            }
        }
    }
}
