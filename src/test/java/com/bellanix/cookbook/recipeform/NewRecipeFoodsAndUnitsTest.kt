/*
 * Checks the foods screen and the unit chooser by driving the app through RecipeFormRobot: clicks,
 * typing, swipes and back presses on the screens' own views, with waits on the navigation
 * destination and on the stored foods. Each test starts in openFoods, which waits for the seeded
 * foods, opens the screen from the main list and waits for its first rows. What is shown is read
 * from the list's bound view holders. What is stored is read straight from the robot's dao, so a
 * check can compare the two.
 */
package com.bellanix.cookbook.recipeform

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.UnitEnum
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import listeners.FoodListAdapter
import com.bellanix.cookbook.ui.ingredients.IngredientsFragment
import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 8: the foods screen and the unit chooser, each action through the screen's own views. */
@RunWith(RobolectricTestRunner::class)
class NewRecipeFoodsAndUnitsTest {
    private val robot = RecipeFormRobot()
    /**
     * Getters, so each use looks up the current fragment and list instead of keeping a view from
     * before a navigation.
     */
    private val screen get() = robot.screen<IngredientsFragment>()
    private val list get() = robot.view(R.id.rv) as RecyclerView

    private fun openFoods() {
        // Waits until more than 80 foods are stored, so the list is not read while the seeding is
        // still writing.
        robot.awaitUntil("the seeded foods") { runBlocking { robot.db.recipeDao.getAllFoods() }.size > 80 }
        robot.click(R.id.imIngredients) // the main list's "Foods" menu entry
        robot.awaitUntil("the foods screen") { robot.nav.currentDestination?.id == R.id.ingredientsFragment }
        robot.awaitUntil("the foods") { list.childCount > 0 }
    }

    /** The rows laid out, top to bottom, as "name unit". */
    private fun rows(): List<String> {
        // Idling first lets pending adapter and layout updates run, so the bound rows match the
        // latest data.
        robot.idle()
        return shownRows().map {
            "${it.findViewById<TextView>(R.id.tvFoodName).text} ${it.findViewById<TextView>(R.id.tvFoodUnit).text}"
        }
    }

    /**
     * Only positions that have a bound view holder are returned, in adapter order, so rows
     * scrolled out of view are left out.
     */
    private fun shownRows(): List<View> =
        (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }

    /**
     * Throws if no shown row has this name.
     */
    private fun row(name: String): View = shownRows().first { it.findViewById<TextView>(R.id.tvFoodName).text == name }

    /**
     * The adapter set on the list wraps another one; findWrappedAdapter returns the
     * FoodListAdapter inside, which swipeLeft needs.
     */
    private fun host() = WrapperAdapterUtils.findWrappedAdapter(list.adapter, FoodListAdapter::class.java)!!

    /**
     * Every stored food with this name, including deleted ones, as the delete test reads their
     * deleted flag.
     */
    private fun food(name: String) = runBlocking { robot.db.recipeDao.getAllFoods() }.filter { it.name == name }

    private fun chooseUnit(name: String) {
        // The chooser is a dialog destination; its unit rows are TextViews matched by their text
        // among the children that are laid out, and the last wait confirms that navigation has
        // left the chooser.
        robot.awaitUntil("the unit chooser") { robot.nav.currentDestination?.id == R.id.unitsFragment }
        val units = robot.latestDialog()!!.findViewById<RecyclerView>(R.id.rvUnits)
        robot.click((0 until units.childCount).map { units.getChildAt(it) }.first { (it as TextView).text == name })
        robot.awaitUntil("the chooser closed") { robot.nav.currentDestination?.id != R.id.unitsFragment }
    }

    @Test
    fun listsTheFoodsSortedByNameWithTheirUnits() {
        openFoods()
        val shown = rows()
        // Sorting the rows case-insensitively must leave their order unchanged.
        assertEquals(shown.sortedBy { it.lowercase() }, shown)
        assertTrue(shown.toString(), shown.contains("Apricot g"))
        assertTrue(shown.toString(), shown.contains("Cream 10% ml"))
    }

    @Test
    fun searchFiltersAsTheTextChanges() {
        openFoods()
        val search = robot.view(R.id.searchView) as SearchView
        // setQuery with submit false only changes the text, so the list must filter on the text
        // change alone.
        search.setQuery("app", false)
        // The query matches inside names and ignores case, which is why Pineapple and Dried apples
        // are listed too.
        assertEquals(listOf("Apple g", "Dried apples g", "Fresh apple juice ml", "Pineapple g"), rows())
        search.setQuery("apple j", false)
        assertEquals(listOf("Fresh apple juice ml"), rows())
    }

    @Test
    fun addsAFoodWithItsUnitOrCancels() {
        openFoods()
        robot.click(R.id.ivAdd)
        assertEquals(View.VISIBLE, robot.view(R.id.llNewIngredient)!!.visibility)
        // Cancel hides the new-food row without storing anything.
        robot.click(R.id.ivCancel)
        assertEquals(View.GONE, robot.view(R.id.llNewIngredient)!!.visibility)

        robot.click(R.id.ivAdd)
        val name = robot.view(R.id.etIngredientName) as AutoCompleteTextView
        robot.type(name, "Ban")
        // The three letters must bring up exactly one suggestion, and it must contain Banana.
        robot.awaitUntil("suggestions") { name.adapter.count == 1 && name.adapter.getItem(0).toString().contains("Banana") }
        // Typing the full name replaces the prefix, so the food saved is a new one, not the
        // suggestion.
        robot.type(name, "Bananas, dried")
        robot.click(R.id.tvIngredientUnit)
        chooseUnit("kg")
        assertEquals("kg", (robot.view(R.id.tvIngredientUnit) as TextView).text.toString())
        robot.click(R.id.ivSave)
        // Waits for both the stored food and the list row showing it with the chosen unit.
        robot.awaitUntil("the new food listed") { food("Bananas, dried").isNotEmpty() && rows().contains("Bananas, dried kg") }
        assertEquals(View.GONE, robot.view(R.id.llNewIngredient)!!.visibility)

        // The next Add shows and stores the default unit, not the one chosen last.
        robot.click(R.id.ivAdd)
        assertEquals("g", (robot.view(R.id.tvIngredientUnit) as TextView).text.toString())
        robot.type(name, "Quinoa")
        robot.click(R.id.ivSave)
        // Quinoa is saved without choosing a unit, so its stored unitId must be the ordinal of GR,
        // shown as g.
        robot.awaitUntil("the second food stored") { food("Quinoa").singleOrNull()?.unitId == UnitEnum.GR.ordinal }
    }

    @Test
    fun editsAFoodFromItsRow() {
        openFoods()
        val apricot = food("Apricot").single()
        // A click on the row's container loads that food into the edit fields.
        robot.click(row("Apricot").findViewById<View>(R.id.llFoodContainer))
        assertEquals("Apricot", (robot.view(R.id.etIngredientName) as TextView).text.toString())
        robot.awaitUntil("its unit") { (robot.view(R.id.tvIngredientUnit) as TextView).text == "g" }
        robot.type(robot.view(R.id.etIngredientName) as TextView as android.widget.EditText, "Apricots")
        robot.click(R.id.ivSave)
        robot.awaitUntil("the food renamed") { food("Apricots").isNotEmpty() }
        // The foodId stays the same, so the rename updated the existing food instead of adding
        // one.
        assertEquals(apricot.foodId, food("Apricots").single().foodId)
        assertTrue(food("Apricot").isEmpty())
    }

    @Test
    fun deletesBySwipingWithUndoAndDeletedFoodsAreNotSuggested() {
        openFoods()
        // swipeLeft needs the inner adapter from host() and the row's adapter position; the swipe
        // leaves the row's delete button showing.
        robot.swipeLeft(list, host(), list.getChildAdapterPosition(row("Apple")))
        robot.click(row("Apple").findViewById<View>(R.id.flDeleteFood))
        // Deleting sets the food's deleted flag and drops its row from the list; the undo must
        // clear the flag and bring the row back, and the wait message holds the flags and the
        // first rows in case the wait runs out.
        robot.awaitUntil("deleted") { food("Apple").single().deleted && !rows().contains("Apple g") }
        robot.awaitUntil("the undo snackbar") { robot.view(R.id.snackbar_action)?.isShown == true }
        robot.click(R.id.snackbar_action) // undo
        robot.awaitUntil("restored: ${food("Apple").map { it.deleted }} ${rows().take(3)}") {
            !food("Apple").single().deleted && rows().contains("Apple g")
        }

        robot.swipeLeft(list, host(), list.getChildAdapterPosition(row("Apple")))
        robot.click(row("Apple").findViewById<View>(R.id.flDeleteFood))
        robot.awaitUntil("deleted") { food("Apple").single().deleted }
        // After a second delete, back leads to the main list and then into the new recipe form,
        // whose food suggestions are checked.
        robot.back()
        robot.awaitUntil("the main list") { robot.nav.currentDestination?.id == R.id.mainFragment }
        robot.click(R.id.fabNew)
        robot.awaitUntil("the form's foods") {
            robot.nav.currentDestination?.id == R.id.newRecipeFragment && robot.screen<NewRecipeFragment>().ingredientAdapter.foods.isNotEmpty()
        }
        val offered = robot.screen<NewRecipeFragment>().ingredientAdapter.foods.map { it.name }
        // Apple is left out while Pineapple, which also contains "apple", is still offered, so
        // only the deleted food is excluded.
        assertFalse(offered.contains("Apple"))
        assertTrue(offered.contains("Pineapple"))
    }

    @Test
    fun unitChooserListsUnitsSortedAndReturnsTheChosenOne() {
        openFoods()
        robot.click(R.id.ivAdd)
        robot.click(R.id.tvIngredientUnit)
        robot.awaitUntil("the unit chooser") { robot.nav.currentDestination?.id == R.id.unitsFragment }
        val units = robot.latestDialog()!!.findViewById<RecyclerView>(R.id.rvUnits)
        val names = (0 until units.childCount).map { (units.getChildAt(it) as TextView).text.toString() }
        // The chooser must list the units_list string array sorted case-insensitively; the
        // expected list is built the same way.
        assertEquals(robot.app.resources.getStringArray(R.array.units_list).sortedBy { it.lowercase() }, names)
        chooseUnit("pinch")
        // Choosing a unit closes the dialog, returns to the foods screen and puts the choice in
        // the unit field.
        assertEquals(R.id.ingredientsFragment, robot.nav.currentDestination?.id)
        assertEquals("pinch", (robot.view(R.id.tvIngredientUnit) as TextView).text.toString())
    }
}
