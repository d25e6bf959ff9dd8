/*
 * Room generates the bodies of the abstract queries. The observe methods return LiveData that
 * re-emits whenever a table they read changes, while the suspend methods do one-off reads and
 * writes, and every insert replaces a row with the same key. The open @Transaction methods chain
 * several of these calls atomically, so seeding a group, food or sample recipe a second time
 * leaves the stored data as it was. insertRecipe must write the recipe before its ingredients,
 * because the ingredients point at the row id that upsertRecipe returns.
 */
package app.recipe.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.cookbook.data.FoodDb
import app.cookbook.data.IngredientDb
import app.cookbook.data.RecipeDbModel
import app.cookbook.data.RecipeGroupDb
import app.cookbook.data.RecipeParser
import app.cookbook.data.RecipeWithIngredients
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Room access to the four tables of RecipeRoomDb: recipes (soft-deleted with the deleted flag),
 * their ingredients, recipe groups and the food catalogue.
 */
@Dao
abstract class RecipeDao {

    @Transaction
    @Query("SELECT * FROM RecipeDbModel WHERE deleted = :deleted ORDER BY groupId, orderNumber")
    abstract fun observeRecipes(deleted: Boolean): LiveData<List<RecipeWithIngredients>>

    @Query("SELECT * FROM RecipeGroupDb ORDER BY orderNumber")
    abstract fun observeGroups(): LiveData<List<RecipeGroupDb>>

    /**
     * Unlike observeRecipes, the rows come in no guaranteed order.
     */
    @Transaction
    @Query("SELECT * FROM RecipeDbModel WHERE deleted = :deleted")
    abstract suspend fun getRecipes(deleted: Boolean): List<RecipeWithIngredients>

    /**
     * Matches the row key id, not the recipeId used by findRecipeById and getRecipeByRecipeId.
     */
    @Transaction
    @Query("SELECT * FROM RecipeDbModel WHERE id = :id")
    abstract suspend fun getRecipeWithIngredients(id: Long): RecipeWithIngredients?

    @Transaction
    @Query("SELECT * FROM RecipeDbModel WHERE recipeId = :recipeId AND deleted = :deleted")
    abstract suspend fun findRecipeById(recipeId: Long, deleted: Boolean): List<RecipeWithIngredients>

    /**
     * Matches the exact stored creation time, and returns a list because several rows may share
     * it.
     */
    @Transaction
    @Query("SELECT * FROM RecipeDbModel WHERE dateCreatedLong = :dateCreatedLong AND deleted = :deleted")
    abstract suspend fun findRecipeByDate(dateCreatedLong: Long, deleted: Boolean): List<RecipeWithIngredients>

    /**
     * Returns the bare row, without ingredients.
     */
    @Query("SELECT * FROM RecipeDbModel WHERE id = :id")
    abstract suspend fun getRecipeDbById(id: Long): RecipeDbModel?

    @Query("SELECT * FROM RecipeDbModel")
    abstract suspend fun getAllRecipesForBackup(): List<RecipeDbModel>

    /**
     * REPLACE deletes a row with the same primary key and inserts the new one; the returned row id
     * is what insertRecipe gives the ingredients as their recipeId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsertRecipe(recipe: RecipeDbModel): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertRecipes(recipes: List<RecipeDbModel>)

    /**
     * Moves one row only; the orderNumber of the other recipes in either group is not shifted.
     */
    @Query("UPDATE RecipeDbModel SET groupId = :groupId, orderNumber = :orderNumber WHERE id = :id")
    abstract suspend fun updateRecipeOrder(groupId: Long, orderNumber: Int, id: Long)

    /**
     * Room matches the row by the primary key of the given object.
     */
    @Delete
    abstract suspend fun hardDeleteRecipe(recipe: RecipeDbModel)

    /**
     * Removes the row outright instead of setting deleted; this query leaves IngredientDb
     * untouched, and deleteIngredientsOf clears those rows.
     */
    @Query("DELETE FROM RecipeDbModel WHERE id = :id")
    abstract suspend fun deleteRecipeById(id: Long)

    @Query("DELETE FROM RecipeDbModel")
    abstract suspend fun deleteAllRecipes()

    @Query("SELECT * FROM IngredientDb WHERE recipeId = :recipeId")
    abstract suspend fun getIngredientsOf(recipeId: Long): List<IngredientDb>

    /**
     * Same rows as getIngredientsOf, but sorted by orderNumber.
     */
    @Query("SELECT * FROM IngredientDb WHERE recipeId = :recipeId ORDER BY orderNumber")
    abstract suspend fun getIngredientsForRecipe(recipeId: Long): List<IngredientDb>

    @Query("SELECT * FROM IngredientDb")
    abstract suspend fun getAllIngredients(): List<IngredientDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertIngredient(ingredient: IngredientDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertIngredients(ingredients: List<IngredientDb>)

    /**
     * recipeId here is the recipe's row id, as insertRecipe sets it.
     */
    @Query("DELETE FROM IngredientDb WHERE recipeId = :recipeId")
    abstract suspend fun deleteIngredientsOf(recipeId: Long)

    @Query("DELETE FROM IngredientDb")
    abstract suspend fun deleteAllRecipeIngredients()

    /**
     * Unordered, unlike observeGroups.
     */
    @Query("SELECT * FROM RecipeGroupDb")
    abstract suspend fun getAllGroups(): List<RecipeGroupDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertGroup(group: RecipeGroupDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertGroups(groups: List<RecipeGroupDb>)

    /**
     * Sets one group's position; the other groups keep their numbers, so the caller must renumber
     * them.
     */
    @Query("UPDATE RecipeGroupDb SET orderNumber = :orderNumber WHERE id = :id")
    abstract suspend fun updateGroupOrder(orderNumber: Int, id: Long)

    /** Runs the writes in one transaction, so the observed lists change once, when all are done. */
    @Transaction
    open suspend fun inTransaction(writes: suspend () -> Unit) = writes()

    @Query("UPDATE RecipeGroupDb SET expanded = :expanded WHERE id = :id")
    abstract suspend fun updateGroupExpanded(id: Long, expanded: Boolean)

    @Delete
    abstract suspend fun deleteGroup(group: RecipeGroupDb)

    @Query("DELETE FROM RecipeGroupDb")
    abstract suspend fun deleteAllRecipeGroups()

    /**
     * getAllFood runs the same query.
     */
    @Query("SELECT * FROM FoodDb")
    abstract suspend fun getAllFoods(): List<FoodDb>

    @Query("SELECT * FROM FoodDb")
    abstract suspend fun getAllFood(): List<FoodDb>

    /**
     * Looks a food up by its catalogue id (foodId), not by the row id.
     */
    @Query("SELECT * FROM FoodDb WHERE foodId = :foodId LIMIT 1")
    abstract suspend fun getFoodById(foodId: Long): FoodDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertFood(food: FoodDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertFoods(foods: List<FoodDb>)

    /**
     * Matches by primary key; if no row has that key, nothing changes.
     */
    @Update
    abstract suspend fun updateFood(food: FoodDb)

    @Query("DELETE FROM FoodDb")
    abstract suspend fun deleteAllFoods()

    /**
     * Seeds a group. An existing row with this id is left as it is (name, position, expanded).
     */
    @Query("INSERT OR IGNORE INTO RecipeGroupDb (id, name, orderNumber, expanded) VALUES (:id, :name, 0, 1)")
    abstract suspend fun insertGroup(id: Long, name: String)

    /**
     * Seeds a catalogue food. A food already stored under this foodId is kept as it is, its
     * name and deleted flag included.
     */
    @Transaction
    open suspend fun insertProduct(foodId: String, name: String, unitId: Int) {
        // foodId arrives as text: "42" is looked up as 42, and a non-numeric id throws
        // NumberFormatException, which aborts the transaction.
        if (getFoodById(foodId.toLong()) == null) {
            // Runs only when no food has this foodId, so REPLACE never overwrites a seeded food
            // here.
            insertFood(FoodDb(name).apply {
                this.foodId = foodId.toLong()
                this.unitId = unitId
            })
        }
    }

    /**
     * If several rows share the recipeId, LIMIT 1 returns whichever SQLite reads first.
     */
    @Query("SELECT * FROM RecipeDbModel WHERE recipeId = :recipeId LIMIT 1")
    abstract suspend fun getRecipeByRecipeId(recipeId: Long): RecipeDbModel?

    /**
     * Seeds a sample recipe in group 1 with its ingredients. A recipe already stored under this
     * recipeId, deleted or not, is left as it is.
     */
    @Transaction
    open suspend fun insertRecipe(
        recipeId: Long,
        name: String,
        orderNumber: Int,
        recipeImage: String,
        ingredients: List<IngredientDb>
    ) {
        // The check and the writes share one transaction, so no other write can slip in between
        // them.
        if (getRecipeByRecipeId(recipeId) != null) return
        // Created and modified get the same text, formatted with RecipeParser.DATE_FORMAT in the
        // default time zone.
        val now = SimpleDateFormat(RecipeParser.DATE_FORMAT).format(Date())
        val recipe = RecipeDbModel(name)
        recipe.recipeId = recipeId
        recipe.dateCreated = now
        recipe.lastDateModified = now
        recipe.orderNumber = orderNumber
        recipe.recipeImage = recipeImage
        // The recipe is written first, because its generated row id is needed below.
        val id = upsertRecipe(recipe)
        ingredients.forEach {
            // Overwrites recipeId on the caller's own ingredient objects before each insert.
            it.recipeId = id
            insertIngredient(it)
        }
    }
}
