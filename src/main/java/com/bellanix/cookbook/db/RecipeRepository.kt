/*
 * Keeps in-memory lists of recipes and groups in step with the database behind RecipeDao, and
 * recipe images in step with Firebase Storage. Writes go to the DAO and the cached lists, and then
 * refreshData renumbers groups by list position and recipes from 0 within each group, saving those
 * orders in one transaction. Removing a recipe either flags its row as deleted or removes the row,
 * depending on its recipeId, and deletes any http image it points to. Adding a recipe stores its
 * ingredients anew and uploads a local image for a signed-in user. targetOrderNumber carries the
 * position a removal freed to the next insertRecipe call.
 */
package com.bellanix.cookbook.db

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.RecipeModel
import app.recipe.db.RecipeDao
import app.cookbook.data.BackupModel
import app.cookbook.data.FoodDb
import app.cookbook.data.GroupedRecipe
import app.cookbook.data.RecipeGroup
import app.cookbook.data.RecipeGroupDb
import app.cookbook.data.RecipeWithIngredients
import app.cookbook.data.toDb
import app.cookbook.data.toDbIngredient
import app.cookbook.data.toModel
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLogger

class RecipeRepository(val recipeDao: RecipeDao) {

    companion object {
        @Volatile
        private var INSTANCE: RecipeRepository? = null

        /**
         * One repository per process, shared by every view model and worker, so a change made on
         * one screen reaches the lists the others hold.
         */
        fun getInstance(recipeDao: RecipeDao): RecipeRepository =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: RecipeRepository(recipeDao).also { INSTANCE = it }
            }
    }

    /**
     * Cached models, filled by init and mapRecipes/mapGroups and edited by the add and remove
     * methods; refreshData writes order numbers into these same objects before saving them.
     */
    val recipes = ArrayList<RecipeModel>()
    val groups = ArrayList<RecipeGroup>()

    val recipesLiveData = recipeDao.observeRecipes(false)
    val groupsLiveData = recipeDao.observeGroups()

    /**
     * Position freed by the last deleteRecipe or removeItem; insertRecipe reports it when it lies
     * in 0..recipes.size, then resets it to -1, the no-target value.
     */
    var targetOrderNumber: Int = -1

    private val imagesFolder = "images"
    private var usersFolder = "users"

    /**
     * Loads non-deleted recipes and the groups off the main thread. Until this finishes, both may
     * still be empty.
     */
    init {
        CoroutineScope(Dispatchers.IO).launch {
            recipes.clear()
            recipes.addAll(recipeDao.getRecipes(false).map { it.toModel() })
            if (recipes.size > 1) {
                recipes.sortWith(RefreshOrderComparator())
            }

            // Renumbers each group's recipes 0..n-1 so gaps close, e.g. 0, 2, 5 become 0, 1, 2;
            // the new numbers stay in memory until refreshData saves them.
            reindexOrderNumbers()
            groups.clear()
            groups.addAll(recipeDao.getAllGroups().sortedBy { it.orderNumber }.map { it.toModel() })
        }

    }

    /**
     * Maps the observed recipe rows to models, which become the repository's recipe list.
     */
    fun mapRecipes(recipeRows: List<RecipeWithIngredients>): List<RecipeModel> {
        val models = recipeRows.map { it.toModel() }
        recipes.clear()
        recipes.addAll(models)
        return models
    }

    /**
     * Maps the observed group rows to models in their order, which become the repository's group
     * list.
     */
    fun mapGroups(groupRows: List<RecipeGroupDb>): MutableList<RecipeGroup> {
        val models = groupRows.sortedBy { it.orderNumber }.map { it.toModel() }.toMutableList()
        groups.clear()
        groups.addAll(models)
        return models
    }

    /**
     * A new group (negative id) goes last: with 4 groups cached it gets orderNumber 4. The
     * returned model carries the id from insertGroup, and the cached groups list is not changed
     * here.
     */
    suspend fun addGroup(id: Long, title: String): RecipeGroup {
        val grDb = RecipeGroupDb(title)
        grDb.orderNumber = groups.size

        if (id >= 0) {
            grDb.id = id
            // An existing id keeps its current position and expanded state. That id must be in
            // groups, or first throws.
            val currentGroup = groups.first { it.id == id }
            grDb.orderNumber = currentGroup.orderNumber
            grDb.expanded = currentGroup.expanded
        }

        val savedId = recipeDao.insertGroup(grDb)

        return grDb.toModel(savedId)
    }

    /**
     * Returns the row id from upsertRecipe, which is also written into recipe.id before the cache
     * and ingredients are updated.
     */
    suspend fun addRecipe(recipe: RecipeModel): Long {
        if (recipes.size > 1) recipes.sortWith(OrderNumberComparator())
        if (recipe.orderNumber < 0)
            // Negative means "append": with 3 recipes already in the group, this one gets 3.
            recipe.orderNumber = recipes.filter { it.groupId == recipe.groupId }.size

        val savedId = recipeDao.upsertRecipe(recipe.toDb())

        recipe.id = savedId
        // An edited copy replaces the cached recipe with the same id.
        recipes.removeAll { it.id == savedId }
        recipes.add(recipe)

        Log.d("RECIPE_TAG", "oldIngredients =  " + recipeDao.getIngredientsOf(savedId))
        // Ingredients removed in the editor go; the current ones are stored again below.
        recipeDao.deleteIngredientsOf(savedId)
        recipe.ingredients.forEach {
            val ingr = it.toDbIngredient()
            ingr.recipeId = savedId
            val insertedIngredientId = recipeDao.insertIngredient(ingr)
            Log.d("TAG", "insertedIngredientId =  $insertedIngredientId")
        }

        // The new recipe was appended last, so it goes after any recipe with the same orderNumber:
        // in a group 0, 1, 2, a new recipe with 1 ends as 2 and the old 2 as 3.
        refreshData()

        // The upload comes after the database write, so with no signed-in user the recipe stays
        // saved with its local image path.
        if (needsImageUpload(recipe))
            uploadImage(recipe)

        return savedId
    }

    suspend fun addSharedRecipe(context: Context, sharedRec: RecipeModel): RecipeModel {

        // A positive recipeId selects the lookup by recipeId; any other value selects the lookup
        // by creation date.
        val recipe =
            if (sharedRec.recipeId > 0L)
                recipeDao.findRecipeById(sharedRec.recipeId, false).firstOrNull()
            else
                recipeDao.findRecipeByDate(sharedRec.dateCreatedLong, false).firstOrNull()

        if (recipe != null) {
            // A locally deleted match is purged from the database, and the shared recipe is added
            // in its place.
            if (recipe.recipe.deleted) {
                recipeDao.deleteRecipeById(recipe.recipe.id)
                // The lookup runs again after the purge, so the call ends in the add branch unless
                // another row matches.
                return addSharedRecipe(context, sharedRec)
            }
            return recipe.toModel()
        } else {
            sharedRec.id = addRecipe(sharedRec)

            // addRecipe skips the upload for http paths; instead Glide loads the image into a
            // CachePictureTarget given this repository and the already saved recipe.
            if (sharedRec.imagePath.startsWith("http"))
                Glide.with(context)
                    .load(sharedRec.imagePath)
                    .let { requestBuilder ->
                        requestBuilder.into(CachePictureTarget(context, this, sharedRec))
                    }
            return sharedRec
        }
    }

    /**
     * Reads recipes from the database, not the cache, and awaits each upload in turn; it returns
     * true once the loop ends.
     */
    suspend fun backupOnlyLocalFiles(): Boolean {
        recipeDao.getRecipes(false).map { it.toModel() }
            .filter { needsImageUpload(it) }
            .forEach { uploadImage(it) }
        return true
    }

    /**
     * Empties the four tables; the cached recipes and groups lists are left as they are.
     */
    suspend fun clearAllData() {
        recipeDao.deleteAllRecipes()
        recipeDao.deleteAllRecipeIngredients()
        recipeDao.deleteAllRecipeGroups()
        recipeDao.deleteAllFoods()
    }

    suspend fun createBackupJson(): String {
        // A null from any query becomes an empty list, so the backup holds all four lists.
        val foods = recipeDao.getAllFoods() ?: emptyList()
        val ingredients = recipeDao.getAllIngredients() ?: emptyList()
        val recipes = recipeDao.getAllRecipesForBackup() ?: emptyList()
        val groups = recipeDao.getAllGroups() ?: emptyList()

        return BackupModel(
            foods = foods,
            ingredients = ingredients,
            recipes = recipes,
            groupsOfFood = groups
        ).toJson()
    }

    /**
     * Does nothing without a signed-in user. The object is addressed from the storage root by the
     * URI's last path segment; the outcome is only logged, after this method has returned.
     */
    fun deleteImageFromStorage(imageToDeleteUri: Uri) {
        FirebaseAuth.getInstance().currentUser ?: return
        val storageRef =
            FirebaseStorage.getInstance().reference
                .child(imageToDeleteUri.lastPathSegment.toString())

        storageRef.delete()
            .addOnSuccessListener {
                Log.d("EXP_TAG", "deleteImageFromStorage: $imageToDeleteUri")
            }
            .addOnFailureListener {
                Log.d("EXP_TAG", "deleteImageFromStorage: $imageToDeleteUri ${it.message}")
            }
    }

    /**
     * Rows with a nonzero recipeId are kept with deleted set; others are removed outright. The
     * freed position is recorded first for insertRecipe.
     */
    suspend fun deleteRecipe(recipeToDelete: RecipeModel) {
        targetOrderNumber = recipeToDelete.orderNumber

        val recipe = recipeToDelete.toDb()
        if (recipe.recipeId != 0L) {
            recipe.deleted = true
            recipeDao.upsertRecipe(recipe)
        } else
            recipeDao.hardDeleteRecipe(recipe)

        // Removal from the cache is by equality with the passed model; refreshData then closes the
        // gap in that group's numbering.
        recipes.remove(recipeToDelete)

        refreshData()

        if (recipe.recipeImage.startsWith("http"))
            deleteImageFromStorage(recipe.recipeImage.toUri())
    }

    fun getRecipe(groupNumber: Int, recipeNumber: Int, recipeId: Long) =
        findRecipe(groupNumber, recipeNumber, recipeId)

    fun deleteImage(imageToDeleteUri: Uri) = deleteImageFromStorage(imageToDeleteUri)

    fun findRecipe(groupNumber: Int, recipeNumber: Int, recipeId: Long): RecipeModel? {
        // An id of -3 means the recipe is addressed by its group and position instead
        return if (recipeId != -3L) {
            recipes.firstOrNull { it.id == recipeId }
        } else {
            // Group and recipe are found by orderNumber, with list index as the recipe fallback:
            // groupNumber 1 and recipeNumber 2 find the group numbered 1, then its recipe numbered
            // 2, or else the third of its recipes in cache order.
            val group = groups.firstOrNull { it.orderNumber == groupNumber }
                ?: return null
            val recipesOfGroup = recipes.filter { it.groupId == group.id }

            (
                    recipesOfGroup.firstOrNull { it.orderNumber == recipeNumber }
                        ?: recipesOfGroup.getOrNull(recipeNumber)
                    )
        }
    }

    suspend fun getIngredientsForRecipe(recipeId: Long): List<Ingredient> {
        return recipeDao.getIngredientsForRecipe(recipeId)
            .filterNotNull().map { it.toModel() }
    }

    suspend fun insertRecipe(recipeToInsert: RecipeModel): Int {
        val result =
            if (targetOrderNumber in 0..recipes.size) {
                targetOrderNumber
            } else {
                recipes.size
            }

        addRecipe(recipeToInsert)

        targetOrderNumber = -1
        return result
    }

    /**
     * True only for a non-blank path not starting with http, on a recipe not flagged deleted.
     */
    private fun needsImageUpload(recipe: RecipeModel) = (recipe.imagePath.let {
        !it.isBlank() && !it.startsWith("http")
    }) && !recipe.deleted

    suspend fun refreshData() {
        AppLogger.log("EXP_TAG refreshData ")
        // Group order becomes list position: groups numbered 0, 3, 7 become 0, 1, 2.
        groups.forEachIndexed { index, group ->
            group.orderNumber = index
        }

        reindexOrderNumbers()

        // The transaction writes from copies taken here, so it saves the numbers as they stood at
        // this point.
        val grCopy = groups.map { it.copy() }
        val recCopy = recipes.map { it.copy() }

        // One transaction: the list on screen gets one update, not one per row (a list update
        // cancels a drag under way).
        recipeDao.inTransaction {
            grCopy.forEach { group ->
                recipeDao.updateGroupOrder(group.orderNumber, group.id)
            }

            recCopy.forEach { recipe ->
                recipeDao.updateRecipeOrder(recipe.groupId, recipe.orderNumber, recipe.id)
            }
        }
    }

    /**
     * Deletes the group row, then each of its recipes that still has a row, by the same
     * flag-or-remove rule as deleteRecipe; a recipe without a row stays in the cache.
     */
    suspend fun removeGroup(group: GroupedRecipe) {
        val grDb = group.group.toDb()
        recipeDao.deleteGroup(grDb)

        (group.recipes as List<RecipeModel>).forEach {
            val recDb = recipeDao.getRecipeDbById(it.id)
            recDb?.let { db ->
                if (db.recipeId != 0L) {
                    db.deleted = true
                    recipeDao.upsertRecipe(db)
                } else recipeDao.hardDeleteRecipe(db)

                recipes.remove(it)

                if (db.recipeImage.startsWith("http"))
                    deleteImageFromStorage(db.recipeImage.toUri())
            }
        }

        refreshData()
    }

    suspend fun removeItem(
        groupNumber: Int,
        recipesNumber: Int,
        recipeId: Long
    ) {

        targetOrderNumber = recipesNumber
        val currentGroup = groups.find { it.orderNumber == groupNumber }
        // With recipeId -3, the recipe is the one in the group numbered groupNumber whose own
        // orderNumber is recipesNumber; if no group has that number, groupId 1 is used. There is
        // no index fallback as in findRecipe.
        val removingRecipe = if (recipeId == -3L) {
            recipes.firstOrNull {
                it.groupId == (currentGroup?.id ?: 1L) && it.orderNumber == recipesNumber
            }
        } else
            recipes.firstOrNull { it.id == recipeId }

        // The row is the removed recipe's own, found by its id. If there is none, nothing is
        // deleted, but targetOrderNumber has already been set.
        val recipeDbToDelete =
            removingRecipe?.let { recipeDao.getRecipeDbById(it.id) } ?: return

        if (recipeDbToDelete.recipeId != 0L) {
            recipeDbToDelete.deleted = true
            recipeDao.upsertRecipe(recipeDbToDelete)
        } else
            recipeDao.hardDeleteRecipe(recipeDbToDelete)

        removingRecipe?.let { recipes.remove(it) }

        refreshData()

        // The image goes last, after the rows and orders are saved.
        if (recipeDbToDelete.recipeImage.startsWith("http"))
            deleteImageFromStorage(recipeDbToDelete.recipeImage.toUri())
    }

    suspend fun saveRestoredDataFromBackup(
        recipeBackup: BackupModel
    ) {
        // Rows are inserted as given; the cached lists are not reloaded here.
        recipeDao.insertFoods(recipeBackup.foods)
        recipeDao.insertIngredients(recipeBackup.ingredients)
        recipeDao.insertRecipes(recipeBackup.recipes)

        // Backups without groups get one group per groupId in use, titled with its number, so
        // every recipe has a group to point at. Rows from before groups existed (groupId -1)
        // belong to group 1, as the mappers show them.
        if (recipeBackup.groupsOfFood != null) {
            recipeDao.insertGroups(recipeBackup.groupsOfFood!!)
        } else {
            val list = ArrayList<RecipeGroupDb>()
            // Recipe groupIds -1, 2, 2 and 5 give groups with ids 1, 2 and 5, titled 1, 2 and 5.
            recipeBackup.recipes.map { if (it.groupId < 0) 1L else it.groupId }.distinct().forEach {
                val grDb = RecipeGroupDb(it.toString())
                grDb.id = it
                list.add(grDb)
            }
            recipeDao.insertGroups(list)
        }
    }

    /**
     * Each per-group list is a new list holding the same model objects, so setting orderNumber
     * changes the models in recipes while their positions in recipes stay put. Ties keep their
     * order from recipes because sortWith is stable.
     */
    private fun reindexOrderNumbers() {
        val grouped = recipes.groupBy { it.groupId }
        grouped.values.forEach { group ->
            group.toMutableList().let { list ->
                if (list.size > 1) {
                    list.sortWith(OrderNumberComparatorAlt())
                }
                list.forEachIndexed { index, recipe -> recipe.orderNumber = index }
            }
        }
    }

    /**
     * Without a signed-in user this returns at once; otherwise it stores the upload's resulting
     * URI in the recipe and its row.
     */
    suspend fun uploadImage(recipe: RecipeModel) {
        val currentUser = FirebaseAuth.getInstance().currentUser ?: return
        val imageToUploadUri = Uri.parse(recipe.imagePath)


        val userForStorage =
            ("${currentUser.uid}__${currentUser.email}")
        val storageRef = FirebaseStorage.getInstance().getReference(usersFolder)
            .child(userForStorage)
            .child(imagesFolder)
            .child(imageToUploadUri.lastPathSegment.toString())

        // The listener always resumes, with the download URL on success or with the local URI and
        // the error on failure. So the row is written either way, and after a failure it keeps the
        // local path.
        val uploadResult = suspendCancellableCoroutine<UploadResult?> { continuation ->
            var uploadResult: UploadResult? = null
            storageRef.putFile(imageToUploadUri)
                .continueWithTask { task ->
                    if (!task.isSuccessful) {
                        // Rethrowing makes the chained task fail, so the listener gets the upload
                        // error instead of a download URL request.
                        task.exception?.let { throw it }
                    }
                    storageRef.downloadUrl
                }
                .addOnCompleteListener {
                    uploadResult =
                        if (it.isSuccessful) UploadResult(it.result)
                        else UploadResult(imageToUploadUri, it.exception)
                    continuation.resume(uploadResult)
                }
        }
        uploadResult?.let {
            recipe.imagePath = it.uri.toString()
            recipeDao.upsertRecipe(recipe.toDb())
        }
    }

    suspend fun getFoodById(foodId: Long): FoodDb? {
        return recipeDao.getFoodById(foodId)
    }

    /**
     * uri is the download URL after a successful upload, or the local file URI, with the
     * exception, after a failed one.
     */
    data class UploadResult(
        var uri: Uri,
        var exception: Exception? = null
    )

    /**
     * Compares by orderNumber alone; compareValues puts a null model's null key first. The two
     * comparators below compare the same way.
     */
    class RefreshOrderComparator : Comparator<RecipeModel> {
        override fun compare(o1: RecipeModel?, o2: RecipeModel?): Int {
            return compareValues(o1?.orderNumber, o2?.orderNumber)
        }
    }

    class OrderNumberComparator : Comparator<RecipeModel> {
        override fun compare(o1: RecipeModel?, o2: RecipeModel?): Int {
            return compareValues(o1?.orderNumber, o2?.orderNumber)
        }
    }

    class OrderNumberComparatorAlt : Comparator<RecipeModel> {
        override fun compare(o1: RecipeModel?, o2: RecipeModel?): Int {
            return compareValues(o1?.orderNumber, o2?.orderNumber)
        }
    }
}
