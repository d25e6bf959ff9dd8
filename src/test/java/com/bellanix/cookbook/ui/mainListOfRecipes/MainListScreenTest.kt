package com.bellanix.cookbook.ui.mainListOfRecipes

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.clicklisteners.RecipesAdapter
import app.cookbook.data.RecipeGroupDb
import com.bellanix.cookbook.R
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.ui.activity.MainActivity
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * Issue 5: the main recipe list, each action done through the screen's own views in the running
 * app. The list holds the seeded group "All recipes" (five sample recipes) and a group "Cakes" with
 * "Cake" and "Pie".
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class MainListScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private lateinit var db: RecipeRoomDb
    private lateinit var controller: ActivityController<MainActivity>
    private var cakesId = 0L
    private var cakeId = 0L
    private var pieId = 0L

    @Before
    fun startApp() {
        // A new process: no database file, no database or repository instance from an earlier test.
        app.deleteDatabase("recipe_database")
        listOf(RecipeRoomDb::class.java, RecipeRepository::class.java).forEach {
            it.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
        db = RecipeRoomDb.getInstance(app)
        val repository = RecipeRepository.getInstance(db.recipeDao)
        runBlocking {
            db.recipeDao.insertGroup(1L, app.getString(R.string.all_recipies))
            cakesId = db.recipeDao.insertGroup(RecipeGroupDb("Cakes").apply { orderNumber = 1 })
            cakeId = repository.addRecipe(recipe("Cake", 0))
            pieId = repository.addRecipe(recipe("Pie", 1))
        }
    }

    @After
    fun stopApp() = db.close()

    @Test
    fun tapOnAGroupCollapsesAndExpandsItAndTheStateIsStored() {
        open()
        tap(text("Cakes"))
        awaitUntil { find("Cake") == null }
        assertEquals(R.drawable.ic_expand_more, indicatorOf("Cakes"))
        awaitUntil { group(cakesId).expanded.not() }
        tap(text("Cakes"))
        awaitUntil { find("Cake") != null && find("Pie") != null }
        assertEquals(R.drawable.ic_expand_less, indicatorOf("Cakes"))
        awaitUntil { group(cakesId).expanded }
        // The arrow of a closed row lies over its hidden Delete button: the tap only toggles.
        tap(rowOf("Cakes").findViewById(R.id.eiIndicator))
        awaitUntil { find("Cake") == null && !group(cakesId).expanded }
        assertEquals(listOf("Cake", "Pie"), recipesOf(cakesId))
    }

    @Test
    fun tapOnARecipeOpensItsDetails() {
        open()
        tap(text("Pie"))
        awaitUntil { destination() == R.id.detailRecipeFragment }
        assertEquals(pieId, nav().currentBackStackEntry!!.arguments!!.getLong("recipeId"))
    }

    @Test
    fun swipeLeftPinsTheRowOpenAndSwipeRightClosesIt() {
        open()
        val row = rowOf("Pie")
        swipe(row, -0.8f)
        awaitUntil { isOpen(row) }
        assertTrue(entry("Pie").isPinned)
        val edit = row.findViewById<View>(R.id.option_view_1)
        val delete = row.findViewById<View>(R.id.option_view_2)
        assertTrue(edit.isShown && delete.isShown)
        // The two buttons lie in the uncovered part of the row.
        assertTrue(row.width + row.swipeView().translationX < edit.left + edit.width / 2f)
        swipe(row, 0.8f)
        awaitUntil { row.swipeView().translationX == 0f }
        assertFalse(entry("Pie").isPinned)
    }

    @Test
    fun editButtonsOpenTheRecipeFormAndRenameTheGroup() {
        open()
        swipe(rowOf("Pie"), -0.8f)
        tap(rowOf("Pie").findViewById(R.id.option_view_1))
        awaitUntil { destination() == R.id.newRecipeFragment }
        assertEquals(pieId, nav().currentBackStackEntry!!.arguments!!.getLong("recipeId"))
        activity.onBackPressedDispatcher.onBackPressed()
        awaitUntil { destination() == R.id.mainFragment && find("Cakes") != null }
        swipe(rowOf("Cakes"), -0.8f)
        tap(rowOf("Cakes").findViewById(R.id.option_view_1))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Cakes", dialog.findViewById<EditText>(R.id.etGroupName).text.toString())
        dialog.findViewById<EditText>(R.id.etGroupName).setText("Tarts")
        dialog.findViewById<View>(R.id.btSave).performClick()
        awaitUntil { find("Tarts") != null }
        assertEquals("Tarts", group(cakesId).name)
    }

    @Test
    fun deleteButtonRemovesTheRecipeAndUndoPutsItBack() {
        open()
        swipe(rowOf("Pie"), -0.8f)
        tap(rowOf("Pie").findViewById(R.id.option_view_2))
        awaitUntil { find("Pie") == null && find(app.getString(R.string.recipe_removed)) != null }
        assertNull(runBlocking { db.recipeDao.getRecipeDbById(pieId) })
        click(app.getString(R.string.mainlist_undo))
        awaitUntil { find("Pie") != null }
        assertEquals(listOf("Cake", "Pie"), recipesOf(cakesId))
    }

    @Test
    fun deleteButtonOfAGroupRemovesItWithItsRecipesButTheFirstGroupCannotBeOpened() {
        open()
        val first = rowOf(app.getString(R.string.all_recipies))
        swipe(first, -0.8f)
        assertEquals(0f, first.swipeView().translationX)
        swipe(rowOf("Cakes"), -0.8f)
        tap(rowOf("Cakes").findViewById(R.id.option_view_2))
        awaitUntil { find("Cakes") == null && find("Cake") == null && find("Pie") == null }
        assertEquals(listOf(1L), runBlocking { db.recipeDao.getAllGroups() }.map { it.id })
        assertNull(runBlocking { db.recipeDao.getRecipeDbById(cakeId) })
    }

    @Test
    fun draggingRecipesWithinAndAcrossGroupsStoresTheNewOrder() {
        open()
        drag(rowOf("Pie"), -1.5f)
        awaitUntil { recipesOf(cakesId) == listOf("Pie", "Cake") && shownRows().takeLast(2) == listOf("Pie", "Cake") }
        // Up past the "Cakes" header, not past the recipe above it: the last place of the first group.
        drag(rowOf("Pie"), -1.1f)
        awaitUntil { recipesOf(1L).lastOrNull() == "Pie" && recipesOf(cakesId) == listOf("Cake") }
        awaitUntil { shownRows().takeLast(4) == listOf(app.getString(R.string.recipe__pancake), "Pie", "Cakes", "Cake") }
    }

    @Test
    fun draggingAGroupStoresTheNewOrderAcrossARestart() {
        open()
        drag(rowOf("Cakes"), -8f)
        awaitUntil { runBlocking { db.recipeDao.getAllGroups() }.sortedBy { it.orderNumber }.map { it.id } == listOf(cakesId, 1L) }
        restart()
        assertEquals(listOf("Cakes", "Cake", "Pie", app.getString(R.string.all_recipies)), shownRows().take(4))
    }

    @Test
    fun deleteOnTheDetailScreenRemovesTheRecipeFromTheListWithUndo() {
        open()
        tap(text("Pie"))
        awaitUntil { destination() == R.id.detailRecipeFragment }
        val detail = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as DetailRecipeFragment
        detail.binding!!.toolbar.menu.performIdentifierAction(R.id.imDelete, 0)
        awaitUntil { destination() == R.id.mainFragment && find(app.getString(R.string.recipe_removed)) != null }
        assertNull(find("Pie"))
        click(app.getString(R.string.mainlist_undo))
        awaitUntil { find("Pie") != null }
    }

    @Test
    fun newRecipeButtonOpensAnEmptyForm() {
        open()
        activity.findViewById<View>(R.id.fabNew).performClick()
        awaitUntil { destination() == R.id.newRecipeFragment }
        assertEquals(-1L, nav().currentBackStackEntry!!.arguments!!.getLong("recipeId"))
    }

    @Test
    fun bottomBarOpensFoodsAndSettingsAndTheProBadgeOpensThePurchaseScreenWithThePrice() {
        open()
        click(app.getString(R.string.mainlist_foods))
        awaitUntil { destination() == R.id.ingredientsFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        awaitUntil { destination() == R.id.mainFragment }
        click(app.getString(R.string.mainlist_settings))
        awaitUntil { destination() == R.id.settingsFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        awaitUntil { destination() == R.id.mainFragment }
        click(app.getString(R.string.mainlist_pro))
        awaitUntil { destination() == R.id.nav_purchase }
        // The price the billing layer stored for the product.
        val price = nav().currentBackStackEntry!!.arguments!!.getString("priceValue")
        assertEquals(prefs.getString("pro_version_price", null), price)
        assertTrue(price!!.isNotEmpty())
    }

    @Test
    fun theProBadgeIsHiddenForPremiumUsers() {
        prefs.edit().putBoolean("premium_version", true).commit()
        open()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivProVersion).visibility)
    }

    @Test
    fun rateRowLikeOpensTheStoreListingAndIsNotOfferedAgain() {
        prefs.edit().putInt("appReloaded", 9).commit()
        open()
        click(app.getString(R.string.mainlist_rate_like))
        val store = started(Intent.ACTION_VIEW)
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", store.dataString)
        awaitUntil { find(app.getString(R.string.mainlist_rate_message)) == null }
        assertTrue(prefs.getInt("appReloaded", 0) < 0)
    }

    @Test
    fun rateRowNeedsImprovementWritesAMailAndAsksAgainLater() {
        prefs.edit().putInt("appReloaded", 9).commit()
        open()
        click(app.getString(R.string.mainlist_rate_needs_improvement))
        assertEquals("mailto", started(Intent.ACTION_SENDTO).data!!.scheme)
        awaitUntil { find(app.getString(R.string.mainlist_rate_message)) == null }
        assertEquals(-10, prefs.getInt("appReloaded", 0))
    }

    @Test
    fun rateRowNoThanksStartsTheCountAgainAndRowIsNotShownBelowTenStarts() {
        prefs.edit().putInt("appReloaded", 9).commit()
        open()
        click(app.getString(R.string.mainlist_rate_no_thanks))
        awaitUntil { find(app.getString(R.string.mainlist_rate_message)) == null }
        assertEquals(0, prefs.getInt("appReloaded", 0))
        restart()
        assertNull(find(app.getString(R.string.mainlist_rate_message)))
    }

    private fun recipe(name: String, orderNumber: Int) = RecipeModel(
        recipeName = name, recipeDescription = "", dateCreated = "01.02.2024 10:00", groupId = cakesId,
        orderNumber = orderNumber,
    )

    /**
     * Starts the app and waits for the list to show both groups and all seven recipes, and for the
     * seeding of the sample recipes to end (a list that changes cancels a swipe or drag under way).
     */
    private fun open() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitUntil { find(app.getString(R.string.recipe__pancake)) != null && find("Pie") != null }
        adapter().registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                changes++
            }
        })
        awaitQuiet()
    }

    /** Count of the list's data changes (a change cancels a swipe or drag under way). */
    private var changes = 0

    /** Waits until the list has not changed for a while and its rows have stopped moving. */
    private fun awaitQuiet() {
        var quiet = 0
        var seen = -1
        awaitUntil {
            quiet = if (changes == seen) quiet + 1 else 0
            seen = changes
            quiet >= 10 && list().itemAnimator?.isRunning != true
        }
    }

    private val activity get() = controller.get()

    private fun nav() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private fun destination() = nav().currentDestination!!.id

    private fun list(): RecyclerView = activity.findViewById(R.id.rvRecipes)

    private fun adapter(): RecipesAdapter = WrapperAdapterUtils.findWrappedAdapter(list().adapter!!, RecipesAdapter::class.java)

    private fun entry(name: String) = adapter().groups.flatMap { it.recipes }.filterIsInstance<RecipeModel>().first { it.recipeName == name }

    private fun group(id: Long) = runBlocking { db.recipeDao.getAllGroups() }.first { it.id == id }

    private fun text(text: String): View = find(text) ?: throw AssertionError("no \"$text\" on screen")

    private fun find(text: String): View? = findText(activity.window.decorView, text)

    /** The list row (group or recipe) that shows the text. */
    private fun rowOf(text: String): View {
        var view = text(text)
        while (view.parent !== list()) view = view.parent as View
        return view
    }

    private fun View.swipeView(): View = findViewById(R.id.container)

    /** Whether the row stands open at the adapter's offset, 30 % of its width to the left. */
    private fun isOpen(row: View) = Math.abs(row.swipeView().translationX + 0.3f * row.width) < 2f

    private fun indicatorOf(groupName: String): Int =
        shadowOf(rowOf(groupName).findViewById<android.widget.ImageView>(R.id.image_view).drawable).createdFromResId

    /** Texts of the group and recipe rows shown, top to bottom. */
    private fun shownRows(): List<String> = (0 until list().childCount).map { list().getChildAt(it) }
        .sortedBy { it.top }
        .mapNotNull { (it.findViewById<TextView>(R.id.tvGroupName) ?: it.findViewById(R.id.tvNameRecipe))?.text?.toString() }

    /** The stored recipes of a group, by order number. */
    private fun recipesOf(groupId: Long) = runBlocking { db.recipeDao.getRecipes(false) }
        .map { it.recipe }.filter { it.groupId == groupId }.sortedBy { it.orderNumber }.map { it.name }

    /** Closes the app and its database, then starts it again as a new process would. */
    private fun restart() {
        // The seeding started by the first start writes on: it ends before the database closes.
        awaitUntil { runBlocking { db.recipeDao.getAllFoods() }.size >= 89 }
        controller.pause().stop().destroy()
        db.close()
        listOf(RecipeRoomDb::class.java, RecipeRepository::class.java).forEach {
            it.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
        db = RecipeRoomDb.getInstance(app)
        open()
    }

    /** The next activity the app started with this action. */
    private fun started(action: String): Intent =
        generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == action }

    /** A click on the visible text outside the list (its nearest clickable view). */
    private fun click(text: String) {
        var view: View = text(text)
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle()
    }

    /** Presses the row's drag handle and moves it by rows (row heights, negative: up), then lets go. */
    private fun drag(row: View, rows: Float) {
        // While dragging the list asks for every frame: frames come only as the clock is advanced.
        ShadowChoreographer.setPaused(true)
        // As a finger would: the list guards against drags while its rows still move, and a
        // list update from the last drop's store would cancel the drag.
        awaitQuiet()
        val (x, y) = centre(row.findViewById(R.id.drag_handle))
        val down = SystemClock.uptimeMillis()
        touch(down, MotionEvent.ACTION_DOWN, x, y)
        val steps = (Math.abs(rows) * 10).toInt()
        for (i in 1..steps) {
            idleFor(30)
            touch(down, MotionEvent.ACTION_MOVE, x, y + rows * row.height * i / steps)
        }
        idleFor(300)
        touch(down, MotionEvent.ACTION_UP, x, y + rows * row.height)
        idleFor(1000)
    }

    /** A finger tap on the view's centre, delivered to the list as the screen would. */
    private fun tap(view: View) {
        val (x, y) = centre(view)
        val down = SystemClock.uptimeMillis()
        touch(down, MotionEvent.ACTION_DOWN, x, y)
        idleFor(50)
        touch(down, MotionEvent.ACTION_UP, x, y)
        idle()
    }

    /** A slow horizontal swipe across the row by fraction of its width (negative: to the left). */
    private fun swipe(row: View, fraction: Float) {
        val (x, y) = centre(row)
        val down = SystemClock.uptimeMillis()
        touch(down, MotionEvent.ACTION_DOWN, x, y)
        val steps = 10
        for (i in 1..steps) {
            idleFor(20)
            touch(down, MotionEvent.ACTION_MOVE, x + fraction * row.width * i / steps, y)
        }
        idleFor(20)
        touch(down, MotionEvent.ACTION_UP, x + fraction * row.width, y)
        idleFor(1000)
    }

    /** The centre of the view in the list's coordinates. */
    private fun centre(view: View): Pair<Float, Float> {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val listAt = IntArray(2).also { list().getLocationInWindow(it) }
        return Pair(at[0] - listAt[0] + view.width / 2f, at[1] - listAt[1] + view.height / 2f)
    }

    private fun touch(downTime: Long, action: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        list().dispatchTouchEvent(event)
        event.recycle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun awaitUntil(check: () -> Boolean) {
        repeat(200) {
            idleFor(20)
            if (check()) return
            Thread.sleep(25)
        }
        fail("condition not reached; list: " + runCatching { shownRows() }.getOrNull())
    }

    private fun findText(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findText(group.getChildAt(it), text) } }
    }
}
