/*
 * Drives the recipe detail screen inside a running MainActivity under Robolectric, starting each
 * test from a freshly created database that holds one group and one cake recipe with three
 * ingredients. Tests open the screen by tapping the recipe's row in the list. They then use the
 * multiplier cards, ingredient rows, dialogs, toolbar menu and share button, and read the results
 * back from the shown rows or the written document. Every interaction goes through helpers that
 * drain the main looper and re-measure and lay out the window, so the RecyclerView has bound its
 * rows before they are read. Background work is waited for with awaitUntil, which polls a
 * condition up to 400 times, 25 ms apart.
 */
package com.bellanix.cookbook.ui.recipeDetails

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.bellanix.cookbook.R
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.IngredientUnit
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.model.UnitEnum
import com.bellanix.cookbook.ui.activity.MainActivity
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The recipe detail screen, driven through its own views inside the running app. */
@RunWith(RobolectricTestRunner::class)
class DetailRecipeScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var db: RecipeRoomDb
    private lateinit var activity: MainActivity
    /**
     * Room id of the seeded recipe; the edit test expects it as the form's recipeId argument.
     */
    private var recipeId = 0L

    @Before
    fun startApp() {
        // A new process: no database file, no database or repository instance from an earlier test.
        app.deleteDatabase("recipe_database")
        // Nulls the static INSTANCE field of each class by reflection so that getInstance builds
        // new objects on the deleted file; this throws if either class has no such field.
        listOf(RecipeRoomDb::class.java, RecipeRepository::class.java).forEach {
            it.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
        // Settings: two fraction digits.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("precision", 2).commit()
        db = RecipeRoomDb.getInstance(app)
        val repository = RecipeRepository.getInstance(db.recipeDao)
        // runBlocking waits for the suspend call, so the group's id exists before the recipe
        // refers to it.
        val group = runBlocking { repository.addGroup(-1, "Cakes") }
        // Stored out of their order numbers: the screen shows them by order number.
        recipeId = runBlocking {
            // Worked amounts: sugar 1.3333 shows as 1.33 at precision 2, and salt's -1 shows no
            // amount on screen, leaving just the unit.
            repository.addRecipe(
                RecipeModel(
                    recipeName = "Cake", recipeDescription = "Mix and bake.", dateCreated = "01.02.2024 10:00",
                    groupId = group.id,
                    ingredients = mutableListOf(
                        Ingredient(SUGAR, 1.3333f, 1, IngredientUnit(UnitEnum.CUP)),
                        Ingredient(FLOUR, 200f, 0, IngredientUnit(UnitEnum.GR)),
                        Ingredient(SALT, -1f, 2, IngredientUnit(UnitEnum.PINCH)),
                    ),
                ),
            )
        }
        // setup() takes the activity through create, start and resume; the list fills later, which
        // is why openFromList polls for it.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stopApp() = db.close()

    @Test
    fun opensFromTheListWithAmountsAtThePrecisionFromSettings() {
        openFromList()
        val screen = detail()
        assertEquals("Cake", screen.binding!!.toolbar.title)
        // Rows come back sorted by order number (flour 0, sugar 1, salt 2), with 1.3333 rounded to
        // two digits and no amount shown for salt.
        assertEquals(listOf("$FLOUR 200 g", "$SUGAR 1.33 cup", "$SALT pinch"), rows())
        assertNotNull(screen.binding!!.ivRecipeImage.drawable)
        assertTrue(screen.binding!!.toolbar.menu.findItem(R.id.imInfo).isVisible)
    }

    @Test
    fun aNewAmountForOneIngredientScalesEveryAmount() {
        openFromList()
        row(FLOUR).performClick()
        val dialog = dialog()
        assertEquals(FLOUR, dialog.findViewById<TextView>(R.id.tvIngrName)!!.text)
        val input = dialog.findViewById<EditText>(R.id.etNewValue)!!
        input.setText("0")
        // A zero or empty amount keeps OK disabled.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        input.setText("")
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        input.setText("300")
        // Flour going from 200 to 300 is a factor of 1.5, so sugar becomes 1.3333 × 1.5 = 2.0,
        // shown as 2.
        ok(dialog)
        // "To taste" stays without an amount.
        assertEquals(listOf("$FLOUR 300 g", "$SUGAR 2 cup", "$SALT pinch"), rows())
    }

    @Test
    fun quickCustomAndPortionScaling() {
        openFromList()
        // The three quick cards stack as factors: flour going from 200 g to 600 g means their
        // product is 3.
        click(R.id.cvMulti_1)
        click(R.id.cvMulti_2)
        click(R.id.cvMulti_3)
        assertEquals("$FLOUR 600 g", rows()[0])
        // Card 4 asks for a custom multiplier: 600 × 0.5 = 300 g.
        click(R.id.cvMulti_4)
        dialog().apply { findViewById<EditText>(R.id.etNewValue)!!.setText("0") }.let(::ok)
        // Zero is refused: the multiplier is asked for again.
        dialog().apply { findViewById<EditText>(R.id.etNewValue)!!.setText("0.5") }.let(::ok)
        assertEquals("$FLOUR 300 g", rows()[0])
        // Card 6 scales by portions, new over old: 4 to 2 halves 300 g to 150 g, and a new count
        // of 0 keeps OK disabled.
        click(R.id.cvMulti_6)
        val portions = dialog()
        portions.findViewById<EditText>(R.id.etLastValue)!!.setText("4")
        portions.findViewById<EditText>(R.id.etNewValue)!!.setText("0")
        assertFalse(portions.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        portions.findViewById<EditText>(R.id.etNewValue)!!.setText("2")
        ok(portions)
        assertEquals("$FLOUR 150 g", rows()[0])
        // tvCount counts the accepted scalings: three quick cards, the custom 0.5 and the portions
        // step make 5, and the refused zero adds none.
        assertEquals("5", detail().binding!!.tvCount.text)
    }

    @Test
    fun panShapeScalesByTheAreaRatioAndKeepsTheNewPan() {
        openFromList()
        // Card 5 scales by pan area: a round pan going from radius 10 to radius 20 is a factor of
        // 20² / 10² = 4, so 200 g becomes 800 g.
        click(R.id.cvMulti_5)
        val first = dialog()
        first.findViewById<EditText>(R.id.etLastRadius)!!.setText("10")
        first.findViewById<View>(R.id.rbNewCircle)!!.performClick()
        first.findViewById<EditText>(R.id.etNewRadius)!!.setText("20")
        ok(first)
        assertEquals("$FLOUR 800 g", rows()[0])
        click(R.id.cvMulti_5)
        val second = dialog()
        // The new pan's size from the last scaling is offered as the old size the next time.
        assertEquals("20", second.findViewById<EditText>(R.id.etLastRadius)!!.text.toString())
        second.findViewById<EditText>(R.id.etNewSide1)!!.setText("20")
        second.findViewById<EditText>(R.id.etNewSide2)!!.setText("31.4159265")
        ok(second)
        // 20 × 31.4159 cm is half the area of a round pan of radius 20 cm.
        assertEquals("$FLOUR 400 g", rows()[0])
        // A size of 0, new (multiplier 0) or old (infinite), is refused: the multiplier is asked for.
        for (size in listOf(R.id.etNewRadius, R.id.etLastSide1)) {
            // In each case the refused multiplier falls back to the custom value dialog,
            // recognised by its etNewValue field, and dismissing that dialog leaves flour at 400
            // g.
            click(R.id.cvMulti_5)
            val pan = dialog()
            pan.findViewById<View>(R.id.rbNewCircle)!!.performClick()
            pan.findViewById<EditText>(R.id.etNewRadius)!!.setText("20")
            pan.findViewById<EditText>(size)!!.setText("0")
            ok(pan)
            assertNotNull(dialog().findViewById<EditText>(R.id.etNewValue))
            dialog().dismiss()
            assertEquals("$FLOUR 400 g", rows()[0])
        }
        // Only the two accepted pan scalings are counted.
        assertEquals("2", detail().binding!!.tvCount.text)
    }

    @Test
    fun resultPanelCountsUndoesComparesAndResets() {
        openFromList()
        val binding = detail().binding!!
        // The result panel stays hidden until the first scaling.
        assertEquals(View.GONE, binding.clResult.visibility)
        click(R.id.cvMulti_2)
        click(R.id.cvMulti_1)
        assertEquals(View.VISIBLE, binding.clResult.visibility)
        assertEquals("2", binding.tvCount.text)
        // Back undoes the last step: after card 2 (×2) and card 1, only ×2 remains, so flour is
        // 400 g and the count is 1.
        click(R.id.ivBackResult)
        assertEquals("1", binding.tvCount.text)
        assertEquals("$FLOUR 400 g", rows()[0])
        // The eye switches between the original and the scaled amounts.
        click(R.id.ivVisibleResult)
        assertEquals("$FLOUR 200 g", rows()[0])
        // A new scaling shows the scaled amounts; the next tap on the eye shows the original.
        click(R.id.cvMulti_2)
        assertEquals("$FLOUR 800 g", rows()[0])
        click(R.id.ivVisibleResult)
        assertEquals("$FLOUR 200 g", rows()[0])
        click(R.id.ivVisibleResult)
        assertEquals("$FLOUR 800 g", rows()[0])
        // Closing asks for confirmation; OK hides the panel and restores the original amounts.
        click(R.id.ivCloseResult)
        ok(dialog())
        assertEquals(View.GONE, binding.clResult.visibility)
        assertEquals("$FLOUR 200 g", rows()[0])
    }

    @Test
    fun menuShowsTheDescriptionAndOpensTheFormOnThisRecipe() {
        openFromList()
        menu(R.id.imInfo)
        assertEquals("Mix and bake.", dialog().findViewById<TextView>(R.id.tvDescription)!!.text)
        dialog().dismiss()
        menu(R.id.imEdit)
        // The edit form receives this recipe's id as its recipeId argument.
        val entry = navHost().navController.currentBackStackEntry!!
        assertEquals(R.id.newRecipeFragment, entry.destination.id)
        assertEquals(recipeId, entry.arguments!!.getLong("recipeId"))
    }

    @Test
    fun exportWritesTheWholeRecipeToTheChosenDocument() {
        openFromList()
        click(R.id.cvMulti_2)
        menu(R.id.imExport)
        // Export asks for a new document through ACTION_CREATE_DOCUMENT, titled with the recipe
        // name.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        assertEquals("Cake", request.intent.getStringExtra(Intent.EXTRA_TITLE))
        val document = Uri.parse("content://documents/cake.txt")
        val file = ByteArrayOutputStream()
        // Registers an in-memory stream for the returned Uri, so whatever the app writes to it
        // lands in file.
        shadowOf(app.contentResolver).registerOutputStream(document, file)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(document))
        // The export uses the scaled amounts (×2 gives 400 g and 2.6666, shown as 2.67 cup) and
        // writes salt's raw -1 amount, which the screen hides.
        assertEquals(
            "Cake\n\nIngredients:\n* $FLOUR - 400 g\n* $SUGAR - 2.67 cup\n* $SALT - -1 pinch\n\nDescription:\nMix and bake.",
            file.toString("UTF-8"),
        )
    }

    @Test
    fun deleteGoesBackToTheListWhichRemovesTheRecipe() {
        openFromList()
        menu(R.id.imDelete)
        // Deletion completes in the background, so each effect is polled: back on the list, the
        // row gone from the database and the text gone from the views.
        awaitUntil { navHost().navController.currentDestination!!.id == R.id.mainFragment }
        awaitUntil { runBlocking { db.recipeDao.getRecipeWithIngredients(recipeId) } == null }
        awaitUntil { findText(activity.window.decorView, "Cake") == null }
        // The list offers to undo it.
        awaitUntil { findText(activity.window.decorView, app.getString(R.string.recipe_removed)) != null }
    }

    @Test
    fun shareHandsTheRecipeLinkToTheShareSheet() {
        openFromList()
        click(R.id.ivShare)
        // Skips any other started activities until the chooser appears.
        val chooser = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        // The link is the text of the chooser's wrapped intent, and its recipe query parameter
        // carries the recipe as JSON.
        val link = Uri.parse(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("www.recipes.example", link.host)
        assertTrue(link.getQueryParameter("recipe")!!.contains("\"recipeName\":\"Cake\""))
        val binding = detail().binding!!
        // Once the link has arrived, the progress bar is hidden and the share button shows again.
        assertEquals(View.GONE, binding.progressLinearDeterminate.visibility)
        assertEquals(View.VISIBLE, binding.ivShare.visibility)

        // Shared again and left at once, before the link comes back: the share sheet still opens.
        binding.ivShare.performClick()
        // Leaves the screen right after the second tap; executePendingTransactions applies the pop
        // before idle runs the pending link callback.
        activity.onBackPressedDispatcher.onBackPressed()
        navHost().childFragmentManager.executePendingTransactions()
        idle()
        assertEquals(R.id.mainFragment, navHost().navController.currentDestination!!.id)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun toolbarBackReturnsToTheList() {
        openFromList()
        // The first ImageButton child of the toolbar is taken as its navigation button.
        val toolbar = detail().binding!!.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        awaitUntil { navHost().navController.currentDestination!!.id == R.id.mainFragment }
    }

    private fun openFromList() {
        // Waits until the list shows a visible view whose text is exactly Cake.
        awaitUntil { findText(activity.window.decorView, "Cake") != null }
        var row: View = findText(activity.window.decorView, "Cake")!!
        // Climbs from the text view to its first ancestor with a click listener, which is treated
        // as the row.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        // Loaded from the database: rows in order-number order.
        awaitUntil { navHost().navController.currentDestination!!.id == R.id.detailRecipeFragment && rows().firstOrNull()?.startsWith(FLOUR) == true }
    }

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /**
     * The current screen as DetailRecipeFragment; the cast fails once another destination is on
     * top.
     */
    private fun detail() = navHost().childFragmentManager.primaryNavigationFragment as DetailRecipeFragment

    private fun click(id: Int) {
        detail().requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun menu(id: Int) {
        detail().binding!!.toolbar.menu.performIdentifierAction(id, 0)
        idle()
    }

    /**
     * The most recently shown dialog, which may already be dismissed, so tests call it right after
     * the action that opens one.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun ok(dialog: Dialog) {
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Searches only the rows currently attached to the RecyclerView; first throws if none shows
     * the name.
     */
    private fun row(name: String): View = detail().binding!!.rvItemRecipe.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvIngredientName).text == name }
    }

    /** Each row's name, amount and unit, as shown. */
    private fun rows(): List<String> {
        idle()
        val list = detail().binding!!.rvItemRecipe
        // Empty texts are dropped, so an ingredient with no shown amount reads as its name and
        // unit only.
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            listOf(R.id.tvIngredientName, R.id.tvIngredientCount, R.id.tvIngredientUnit)
                .map { row.findViewById<TextView>(it).text.toString() }.filter { it.isNotEmpty() }.joinToString(" ")
        }
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        // Measures and lays out the whole window at 1080 × 4000 px so the RecyclerView creates and
        // binds all three rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
    }

    private fun awaitUntil(check: () -> Boolean) {
        // Up to 400 tries 25 ms apart, about ten seconds of sleep, so background work such as
        // database reads can finish between looper drains.
        repeat(400) {
            idle()
            if (check()) return
            Thread.sleep(25)
        }
        fail("condition not reached")
    }

    private fun findText(view: View, text: String): View? {
        // Hidden views and everything under them are skipped, so text on a screen that has been
        // left behind is not found.
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        // Searches the children depth first and returns the first match.
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findText(group.getChildAt(it), text) } }
    }

    companion object {
        /**
         * Long names, used both to seed the recipe and to match shown rows and exported text.
         */
        const val FLOUR = "Finely milled wheat flour"
        const val SUGAR = "Golden caster sugar from cane"
        const val SALT = "Coarse sea salt"
    }
}
