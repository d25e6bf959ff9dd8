/*
 * Drives the recipe repository against a real Room database under Robolectric, covering the paths
 * the screens use: saving, editing, reordering, deleting and undoing a recipe, seeding at start,
 * backup and restore, and adding a shared recipe. Each test begins in startProcess, which deletes
 * the database file and clears both INSTANCE singletons so that getInstance builds new objects,
 * and ends in stopProcess, which closes the database. LiveData values are delivered on the main
 * looper, so awaitUntil idles that looper between checks. Background writes that no LiveData
 * reports are awaited with awaitStable, which polls a value until it stops changing.
 */
package com.bellanix.cookbook.db

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.preference.PreferenceManager
import app.cookbook.data.BackupJsonParser
import app.cookbook.data.RecipeParser
import app.cookbook.data.toModel
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.IngredientUnit
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.model.UnitEnum
import com.bellanix.cookbook.ui.mainListOfRecipes.MainListOfRecipesViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.SharedPreferencesManager

/** The repository over the real Room database, as the screens and the worker share it. */
@RunWith(RobolectricTestRunner::class)
class RecipeRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var db: RecipeRoomDb
    private lateinit var repository: RecipeRepository
    /**
     * Built from the app's default shared preferences and passed to each main list view model that
     * the seeding test creates.
     */
    private val preferences = SharedPreferencesManager(PreferenceManager.getDefaultSharedPreferences(app))

    @Before
    fun startProcess() {
        // A new process: no database file, no database or repository instance from an earlier test.
        app.deleteDatabase("recipe_database")
        // Sets the static INSTANCE field of both classes to null by reflection, so getInstance
        // cannot hand back the closed database or the repository from the previous test; if either
        // class has no field named INSTANCE, getDeclaredField throws and every test fails here.
        listOf(RecipeRoomDb::class.java, RecipeRepository::class.java).forEach {
            it.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
        // The database is opened first because the repository is built over its dao.
        db = RecipeRoomDb.getInstance(app)
        repository = RecipeRepository.getInstance(db.recipeDao)
    }

    /**
     * Closing the database here lets the next startProcess delete its file; the backup test also
     * calls this directly, together with startProcess, to begin again with an empty database.
     */
    @After
    fun stopProcess() = db.close()

    @Test
    fun recipeIsSavedEditedReorderedDeletedAndRestored() {
        // The main list observes the repository this way; every screen gets the same instance.
        assertSame(repository, RecipeRepository.getInstance(RecipeRoomDb.getDatabase(app).recipeDao()))
        // observed() attaches a forever observer; without an active observer the mapped LiveData
        // would not update, and value would stay null.
        val recipes = repository.recipesLiveData.map(repository::mapRecipes).observed()
        // Observed but never read; the wait below checks repository.groups directly.
        repository.groupsLiveData.map(repository::mapGroups).observed()
        val group = runBlocking { repository.addGroup(-1, "Soups") }
        val soupId = runBlocking {
            repository.addRecipe(recipe("Soup", group.id, Ingredient("Water", 500f, 0, IngredientUnit(UnitEnum.ML)), Ingredient("Salt", 5f, 1)))
        }
        val stewId = runBlocking { repository.addRecipe(recipe("Stew", group.id)) }
        // Both the recipe list and the group list must have caught up before the order is checked.
        awaitUntil { recipes.value?.size == 2 && repository.groups.size == 1 }
        // namesInOrder sorts by orderNumber, so this also shows that Soup, added first, received
        // the lower order number.
        assertEquals(listOf("Soup", "Stew"), namesInOrder(recipes, group.id))
        assertEquals(listOf("Water", "Salt"), recipes.value!!.first { it.id == soupId }.ingredients.map { it.name })

        // The editor saves an edited copy: renamed, one ingredient removed. It keeps its place.
        val loaded = recipes.value!!.first { it.id == soupId }
        // The copy keeps Soup's id and orderNumber, so addRecipe updates the existing recipe
        // rather than adding one; take(1) keeps Water, the ingredient with order 0.
        runBlocking { repository.addRecipe(loaded.copy(recipeName = "Fish soup", ingredients = loaded.ingredients.take(1).toMutableList())) }
        awaitUntil { recipes.value!!.any { it.recipeName == "Fish soup" } }
        assertEquals(listOf("Fish soup", "Stew"), namesInOrder(recipes, group.id))
        // Reads the ingredients from the database, so Salt must be gone from storage and not only
        // from the LiveData.
        assertEquals(listOf("Water"), runBlocking { repository.getIngredientsForRecipe(soupId) }.map { it.name })

        // A drag within the group renumbers the repository's recipes, then stores the order.
        repository.recipes.first { it.id == stewId }.orderNumber = 0
        repository.recipes.first { it.id == soupId }.orderNumber = 1
        // Nothing reaches the database until refreshData runs; it stores the orderNumbers just set
        // on the repository's own list, and only then does the LiveData show Stew first.
        runBlocking { repository.refreshData() }
        awaitUntil { namesInOrder(recipes, group.id) == listOf("Stew", "Fish soup") }

        // Swipe delete, then undo, as the main list does it.
        val removed = repository.findRecipe(group.orderNumber, 1, soupId)!!
        // After the drag, position 1 in the group is Fish soup; its ingredients are loaded into
        // the kept copy so that insertRecipe can write them back on undo.
        removed.replaceIngredients(runBlocking { repository.getIngredientsForRecipe(soupId) })
        runBlocking { repository.removeItem(group.orderNumber, 1, soupId) }
        awaitUntil { recipes.value!!.size == 1 }
        // The test expects 1 from insertRecipe; the checks that follow show the recipe back with
        // its id, its place after Stew and its single ingredient.
        assertEquals(1, runBlocking { repository.insertRecipe(removed) })
        awaitUntil { recipes.value!!.size == 2 }
        assertEquals(listOf("Stew", "Fish soup"), namesInOrder(recipes, group.id))
        assertEquals(listOf("Water"), recipes.value!!.first { it.id == soupId }.ingredients.map { it.name })
    }

    @Test
    fun firstStartSeedsFoodsAndSamplesOnce() {
        val dao = repository.recipeDao
        // The main list's view model seeds the database each time the app starts.
        MainListOfRecipesViewModel(app, preferences)
        // The seeding runs in the background with no LiveData to watch, so the dao is polled until
        // it holds the expected numbers of foods and sample recipes.
        awaitUntil { runBlocking { dao.getAllFoods().size == 89 && dao.getRecipes(false).size == 5 } }
        // The user deletes a sample recipe, then starts the app again.
        val pasta = runBlocking { dao.findRecipeById(7001, false).single().recipe }
        // The sample with id 7001 is deleted through the repository; the last check shows that its
        // row is kept and flagged deleted.
        runBlocking { repository.deleteRecipe(recipes(dao).first { it.recipeId == 7001L }) }
        // Building the view model again runs the seeding a second time, as on a new start.
        MainListOfRecipesViewModel(app, preferences)
        // Polls the counts of foods, backup recipes and groups until they hold still, since the
        // second seeding gives no signal when it ends.
        awaitStable { runBlocking { listOf(dao.getAllFoods().size, dao.getAllRecipesForBackup().size, dao.getAllGroups().size) } }
        // A distinct count equal to the total count shows that the second seeding added no
        // duplicate foods.
        assertEquals(89, runBlocking { dao.getAllFoods() }.map { it.foodId }.distinct().size)
        assertEquals(89, runBlocking { dao.getAllFoods() }.size)
        // Only the default group exists, so the second start added no second one.
        assertEquals(listOf("All recipes"), runBlocking { dao.getAllGroups() }.map { it.name })
        assertEquals(5, runBlocking { dao.getAllRecipesForBackup() }.size)
        // The deleted sample is still flagged deleted, so the second seeding did not bring it
        // back.
        assertEquals(true, runBlocking { dao.getRecipeDbById(pasta.id) }!!.deleted)
    }

    @Test
    fun backupRestoredIntoEmptyDatabaseGivesTheSameRecipes() {
        val group = runBlocking { repository.addGroup(-1, "Cakes") }
        runBlocking {
            repository.addRecipe(recipe("Cheesecake", group.id, Ingredient("Curd", 400f, 0), Ingredient("Egg", 2f, 1, IngredientUnit(UnitEnum.PCS))))
            repository.addRecipe(recipe("Pancakes", 1))
        }
        // Stored recipes as models, sorted by id, kept for comparison after the restore.
        val before = recipes(repository.recipeDao)
        val json = runBlocking { repository.createBackupJson() }

        // Ending and starting again deletes the database file and the singletons, so the restore
        // writes into an empty database, as the next check confirms.
        stopProcess()
        startProcess()
        assertEquals(0, recipes(repository.recipeDao).size)
        // backupFromJson can return null, and the !! then fails the test.
        runBlocking { repository.saveRestoredDataFromBackup(BackupJsonParser.backupFromJson(json)!!) }

        val after = recipes(repository.recipeDao)
        // Both lists are sorted by id and compared with equals, so ids, names and ingredients must
        // all come back unchanged.
        assertEquals(before, after)
        // After the restore the group list holds only Cakes.
        assertEquals(listOf("Cakes"), runBlocking { repository.recipeDao.getAllGroups() }.map { it.name })
    }

    @Test
    fun sharedRecipeIsParsedAndAddedAsANewRecipe() {
        val dao = repository.recipeDao
        runBlocking { repository.addRecipe(recipe("Borsch", 1, Ingredient("Beetroot", 1f, 0, IngredientUnit(UnitEnum.PCS)), Ingredient("Water", 2f, 1, IngredientUnit(UnitEnum.L))).apply { dateCreatedLong = 1L }) }
        val sent = recipes(dao).single()
        // Converts the stored recipe to the share model and then to JSON, the text a sender would
        // pass on.
        val json = sent.toRecipeModelForShare().toJsonString()

        val received = RecipeParser.parseRecipeFromJson(json)!!
        assertEquals("Borsch", received.recipeName)
        assertEquals(sent.ingredients, received.ingredients)
        // Each received ingredient has id -1, so it points to none of the sender's rows.
        assertEquals(listOf(-1L, -1L), received.ingredients.map { it.id })

        // The shared recipe must become a second recipe, not an update of the first one.
        runBlocking { repository.addSharedRecipe(app, received) }
        val stored = recipes(dao)
        assertEquals(2, stored.size)
        // The sender's recipe keeps its own ingredients; the copy has rows of its own.
        assertEquals(sent.ingredients, stored.first { it.id == sent.id }.ingredients)
        assertEquals(sent.ingredients, stored.first { it.id != sent.id }.ingredients)
    }

    /**
     * Builds an unsaved recipe with a fixed date text; every other field takes RecipeModel's
     * defaults.
     */
    private fun recipe(name: String, groupId: Long, vararg ingredients: Ingredient) = RecipeModel(
        recipeName = name, recipeDescription = "", dateCreated = "01.02.2024 10:00",
        groupId = groupId, ingredients = ingredients.toMutableList(),
    )

    /**
     * The recipes returned by getRecipes(false), as models sorted by id, so that two reads can be
     * compared in a stable order.
     */
    private fun recipes(dao: app.recipe.db.RecipeDao) =
        runBlocking { dao.getRecipes(false) }.map { it.toModel() }.sortedBy { it.id }

    /**
     * Names of one group ordered by orderNumber; this throws if the LiveData has no value yet.
     */
    private fun namesInOrder(recipes: LiveData<List<RecipeModel>>, groupId: Long) =
        recipes.value!!.filter { it.groupId == groupId }.sortedBy { it.orderNumber }.map { it.recipeName }

    /**
     * The empty observer is never removed, so the LiveData stays active until the test ends.
     */
    private fun <T> LiveData<T>.observed(): LiveData<T> = apply { observeForever { } }

    /** Runs the main thread (LiveData deliveries) until [check] holds. */
    private fun awaitUntil(check: () -> Boolean) {
        // Allows up to 200 rounds of 25 ms, about five seconds, before the test fails; each round
        // first idles the main looper so that pending LiveData posts reach the check.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(25)
        }
        fail("condition not reached")
    }

    /** Waits until [value] stops changing: the background writes have all run. */
    private fun awaitStable(value: () -> Any) {
        var last = value()
        var stable = 0
        // Ten equal reads in a row, 50 ms apart, count as stable; any change sets the count back
        // to zero, so a change on the third read means ten more equal reads are needed after it.
        while (stable < 10) {
            Thread.sleep(50)
            val now = value()
            stable = if (now == last) stable + 1 else 0
            last = now
        }
    }
}
