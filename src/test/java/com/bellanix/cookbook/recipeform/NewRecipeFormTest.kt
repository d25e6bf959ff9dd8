/*
 * Exercises the new and edit recipe form through RecipeFormRobot: opening it empty or for a stored
 * recipe, choosing or adding a group, filling, moving and deleting ingredient rows, the photo path
 * through camera, gallery and uCrop, the description dialog, and leaving with unsaved changes. The
 * form's list holds the photo row at position 0 and ingredient rows from position 1. saveAndAwait
 * presses save, waits for the main list and polls the dao until a recipe with that name is stored.
 * Activities started for a result are answered by taking the next started intent from the robot
 * and handing a result back to it.
 */
package com.bellanix.cookbook.recipeform

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.clicklisteners.NewRecipeDirections
import app.cookbook.data.toModel
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.IngredientUnit
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.model.UnitEnum
import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment
import com.bellanix.cookbook.ui.new_recipe.NewRecipeIngredientAdapter
import com.yalantis.ucrop.UCrop
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Issue 6: the new / edit recipe form, each action through the form's own views. */
@RunWith(RobolectricTestRunner::class)
class NewRecipeFormTest {
    private val robot = RecipeFormRobot()
    private val form get() = robot.screen<NewRecipeFragment>()
    /**
     * form and binding are getters that follow the fragment now shown; binding throws while that
     * fragment has no view.
     */
    private val binding get() = form.binding!!

    private fun openNewForm() {
        robot.click(R.id.fabNew)
        // The wait also requires the binding, so the form's view exists before any test touches
        // it.
        robot.awaitUntil("the form") { robot.nav.currentDestination?.id == R.id.newRecipeFragment && form.binding != null }
    }

    private fun row(position: Int): View {
        // Idling first makes rows that were just added bound, so findViewHolderForAdapterPosition
        // finds them.
        robot.idle()
        return binding.rvItemRecipe.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun rowText(position: Int, id: Int) = row(position).findViewById<TextView>(id).text.toString()

    private fun fillRow(position: Int, name: String, amount: String) {
        robot.type(row(position).findViewById(R.id.etIngredientName), name)
        robot.type(row(position).findViewById(R.id.etCount), amount)
    }

    private fun saveAndAwait(name: String): RecipeModel {
        robot.click(R.id.btSave)
        robot.awaitUntil("the list") { robot.nav.currentDestination?.id == R.id.mainFragment }
        var saved: RecipeModel? = null
        // Polls for the first stored recipe that getRecipes(false) returns with this name, then
        // sorts its ingredients by orderNumber in place so that their order matches the form's
        // rows.
        robot.awaitUntil("\"$name\" stored") {
            saved = runBlocking { robot.db.recipeDao.getRecipes(false) }.firstOrNull { it.recipe.name == name }
                ?.toModel()
            saved != null
        }
        return saved!!.apply { ingredients.sortBy { it.orderNumber } }
    }

    /**
     * Stores a recipe through the repository without using the form and returns the id that
     * addRecipe gives; the group is 1 unless another is given.
     */
    private fun storedRecipe(name: String, vararg ingredients: Ingredient, groupId: Long = 1, image: String = ""): Long =
        runBlocking {
            robot.repository.addRecipe(RecipeModel(recipeName = name, recipeDescription = "Boil it.", dateCreated = "01.01.2024 10:00",
                ingredients = ingredients.toMutableList(), imagePath = image, groupId = groupId))
        }

    @Test
    fun opensEmptyAndFilledForAnEdit() {
        openNewForm()
        assertEquals(robot.app.getString(R.string.new_recipe), binding.tvTitle.text.toString())
        assertEquals("", binding.etNameRecipe.text.toString())
        assertEquals(robot.app.getString(R.string.all_recipies), binding.tvGroupName.text.toString())
        assertEquals(2, binding.rvItemRecipe.adapter!!.itemCount) // the photo row and one empty ingredient row
        robot.back()
        robot.awaitUntil("the list") { robot.nav.currentDestination?.id == R.id.mainFragment }

        val soups = runBlocking { robot.repository.addGroup(-1, "Soups") }
        val id = storedRecipe("Soup", Ingredient("Salt", 5f, 1), Ingredient("Water", 500f, 0, IngredientUnit(UnitEnum.ML)),
            groupId = soups.id, image = "file:///photo.jpg")
        robot.nav.navigate(NewRecipeDirections(id)) // what the list's and the details' edit buttons do
        // Waits until both the name and the group name show the stored values before reading the
        // rest of the form.
        robot.awaitUntil("the recipe loaded") { form.binding?.etNameRecipe?.text?.toString() == "Soup" && binding.tvGroupName.text.toString() == "Soups" }
        assertEquals(robot.app.getString(R.string.edit_recipe), binding.tvTitle.text.toString())
        assertEquals("Boil it.", form.newRecipeViewModel.recipeDescription)
        // Salt was passed first but has order 1, and Water has order 0, so the rows show Water
        // first.
        assertEquals(listOf("Water", "Salt"), listOf(1, 2).map { rowText(it, R.id.etIngredientName) })
        assertEquals(listOf("500", "ml"), listOf(rowText(1, R.id.etCount), rowText(1, R.id.tvIngredientUnit)))
        // The stored image path is passed to the adapter, and the separate add-image button is
        // then hidden.
        assertEquals("file:///photo.jpg", form.ingredientAdapter.photoPath)
        assertEquals(View.GONE, binding.ivAddImage.visibility)
    }

    @Test
    fun nameAndGroupArePickedOrAdded() {
        runBlocking { robot.repository.addGroup(-1, "Soups") }
        openNewForm()
        robot.type(binding.etNameRecipe, "Borscht")
        fillRow(1, "Beetroot", "2")
        // pick chooses Soups from the group field's list of choices.
        robot.pick(binding.tvGroupName, "Soups")
        val soups = runBlocking { robot.db.recipeDao.getAllGroups() }.first { it.name == "Soups" }
        assertEquals(soups.id, saveAndAwait("Borscht").groupId)

        openNewForm()
        robot.type(binding.etNameRecipe, "Cake")
        fillRow(1, "Flour", "300")
        robot.click(R.id.ivAddGroup)
        robot.type(robot.view(R.id.etGroupName) as EditText, "Cakes")
        robot.click(R.id.btSave) // the dialog's save
        // The new group name shows on the form at once; the stored group is awaited on its own
        // below.
        assertEquals("Cakes", binding.tvGroupName.text.toString())
        robot.awaitUntil("the group stored") { runBlocking { robot.db.recipeDao.getAllGroups() }.any { it.name == "Cakes" } }
        val cakes = runBlocking { robot.db.recipeDao.getAllGroups() }.first { it.name == "Cakes" }
        assertEquals(cakes.id, saveAndAwait("Cake").groupId)
    }

    @Test
    fun ingredientRowsAreAddedNamedCountedGivenUnitsAndMoved() {
        openNewForm()
        // Suggestions can only appear once the foods are loaded into the adapter.
        robot.awaitUntil("the foods") { form.ingredientAdapter.foods.isNotEmpty() }
        robot.type(binding.etNameRecipe, "Punch")
        val name = row(1).findViewById<AutoCompleteTextView>(R.id.etIngredientName)
        robot.type(name, "Fresh ap")
        // Choosing the suggestion also sets the row's unit, as the next check shows.
        robot.pick(name, "Fresh apple juice")
        assertEquals("ml", rowText(1, R.id.tvIngredientUnit)) // the food's own unit
        robot.type(row(1).findViewById(R.id.etCount), "200")

        robot.click(R.id.btAddIngredient) // the new row goes on top
        fillRow(1, "Sugar", "2")
        // Opened from an ingredient row, the unit chooser returns to the form, where the chosen
        // unit fills that row.
        robot.click(row(1).findViewById(R.id.tvIngredientUnit))
        robot.awaitUntil("the unit chooser") { robot.nav.currentDestination?.id == R.id.unitsFragment }
        robot.click(robot.latestDialog()!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvUnits).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.first { (it as TextView).text == "tbsp" }
        })
        robot.awaitUntil("the form again") { robot.nav.currentDestination?.id == R.id.newRecipeFragment }
        assertEquals("tbsp", rowText(1, R.id.tvIngredientUnit))

        robot.click(R.id.btAddIngredient)
        fillRow(1, "Ice", "5")
        // Each Add pushes the earlier rows down by one: Ice is at 1, Sugar at 2 and the juice at
        // 3.
        assertEquals(listOf("Ice", "Sugar", "Fresh apple juice"), listOf(1, 2, 3).map { rowText(it, R.id.etIngredientName) })
        // Drag "Fresh apple juice" by its handle to the top.
        val handle = row(3).findViewById<View>(R.id.drag_handle)
        val container = row(3).findViewById<View>(R.id.container)
        // The touch point is the handle's centre in the row's coordinates: the container's offset
        // plus the handle's offset plus half the handle's size.
        robot.drag(binding.rvItemRecipe, form.ingredientAdapter, 3, 1,
            container.left + handle.left + handle.width / 2, container.top + handle.top + handle.height / 2)
        assertEquals(listOf("Fresh apple juice", "Ice", "Sugar"), listOf(1, 2, 3).map { rowText(it, R.id.etIngredientName) })

        val saved = saveAndAwait("Punch")
        // Ice had no unit chosen and is saved as GR; the order follows the drag, not the order of
        // adding.
        assertEquals(listOf("Fresh apple juice" to UnitEnum.ML, "Ice" to UnitEnum.GR, "Sugar" to UnitEnum.TABLESPOON),
            saved.ingredients.map { it.name to it.unit.idUnit })
        assertEquals(listOf(200f, 5f, 2f), saved.ingredients.map { it.count })
    }

    @Test
    fun photoFromCameraOrGalleryIsCroppedShownReCroppedAndRemoved() {
        // Registers an activity with an IMAGE_CAPTURE filter, so that the form's capture intent
        // resolves through the package manager.
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(robot.app.packageManager).apply {
            addActivityIfNotPresent(camera)
            addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        openNewForm()
        robot.type(binding.etNameRecipe, "Toast")
        fillRow(1, "Bread", "1")

        robot.click(R.id.ivAddImage)
        // The form asks for permissions first; the test grants them and passes the result to the
        // activity, as the system would.
        val asked = shadowOf(robot.activity).lastRequestedPermission!!
        shadowOf(robot.app).grantPermissions(*asked.requestedPermissions)
        robot.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        robot.idle()
        choosePhotoSource(0)
        val capture = robot.nextStartedForResult()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // currentPhotoPath is the file the form named for the capture; a PNG is written there
        // before RESULT_OK is handed back, as a camera app would.
        val photo = File(form.currentPhotoPath)
        photo.writeBytes(png()) // the camera app writes the picture where the form asked it to
        robot.handBack(capture, Activity.RESULT_OK, null)
        // The crop must start from that same file.
        val cropped = crop(expectedSource = Uri.fromFile(photo))
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.ivRecipeImage).visibility)
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.clAddImage).visibility)

        // Replace it from the gallery: a tap on the photo opens its menu.
        awaitPhotoLoaded(cropped.toString())
        robot.click(row(0).findViewById<View>(R.id.ivRecipeImage))
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.imageMenu).visibility)
        robot.click(row(0).findViewById<View>(R.id.llChange))
        choosePhotoSource(1)
        val pick = robot.nextStartedForResult()
        // The gallery is offered through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, pick.action)
        // A picker's file uri (a content uri's stream can't be closed under Robolectric on Java 17
        // without --add-opens java.base/java.io).
        val picked = File(robot.app.getExternalFilesDir("Download"), "beach.png").apply { writeBytes(png()) }
        robot.handBack(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // A null expected source skips the check of the crop's input uri for the gallery picture.
        val replaced = crop(expectedSource = null)
        // Each crop gets a new output uri, so the replaced photo differs from the first crop.
        assertFalse(replaced == cropped)

        // Crop it again, once the new picture is loaded.
        awaitPhotoLoaded(replaced.toString())
        robot.click(row(0).findViewById<View>(R.id.ivRecipeImage))
        // llSettings in the photo menu starts the crop again on the current picture.
        robot.click(row(0).findViewById<View>(R.id.llSettings))
        val reCropped = crop(expectedSource = replaced)
        // The saved image path is the output uri of the last crop.
        assertEquals(reCropped.toString(), saveAndAwait("Toast").imagePath)

        // Remove it.
        robot.nav.navigate(NewRecipeDirections(runBlocking { robot.db.recipeDao.getRecipes(false) }.first { it.recipe.name == "Toast" }.recipe.id))
        // Reopened for an edit, the form must hold the stored photo path before the picture is
        // awaited and tapped.
        robot.awaitUntil("the photo shown") { form.binding != null && form.ingredientAdapter.photoPath.isNotEmpty() }
        awaitPhotoLoaded(reCropped.toString())
        robot.click(row(0).findViewById<View>(R.id.ivRecipeImage))
        robot.click(row(0).findViewById<View>(R.id.llDelete))
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.clAddImage).visibility)
        // After the photo is deleted, the saved recipe's image path is empty.
        assertEquals("", saveAndAwait("Toast").imagePath)
    }

    private fun awaitPhotoLoaded(url: String) = robot.awaitUntil("the photo loaded") {
        (binding.rvItemRecipe.findViewHolderForAdapterPosition(0) as NewRecipeIngredientAdapter.PhotoViewHolder).imageUri == url
    }

    /** Picks an entry of the photo menu: 0 the camera, 1 the gallery. */
    private fun choosePhotoSource(which: Int) {
        robot.awaitUntil("the photo menu") { robot.latestDialog() is AlertDialog }
        val menu = robot.latestDialog() as AlertDialog
        // performItemClick with a null view still selects the entry at that position.
        menu.listView.performItemClick(null, which, which.toLong())
        robot.idle()
    }

    /** uCrop is started on the picked picture; it writes the crop and hands back its uri, as UCropActivity does. */
    private fun crop(expectedSource: Uri?): Uri {
        val started = robot.nextStartedForResult()
        assertEquals(com.yalantis.ucrop.UCropActivity::class.java.name, started.component!!.className)
        // uCrop's intent carries the input and output uris; the input's bytes are copied to the
        // output file as the crop, and the output uri is handed back.
        val source = started.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!
        if (expectedSource != null) assertEquals(expectedSource, source)
        val output = started.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        // The output is a file uri, so its path names the file to write.
        File(output.path!!).writeBytes(robot.app.contentResolver.openInputStream(source)!!.readBytes())
        robot.handBack(started, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        // The crop counts as shown once the adapter's photo path equals the output uri.
        robot.awaitUntil("the crop shown") { form.ingredientAdapter.photoPath == output.toString() }
        return output
    }

    private fun png(): ByteArray = ByteArrayOutputStream().also {
        // Encodes a 40 by 30 black RGB image as PNG with ImageIO.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    @Test
    fun descriptionDialogEditsTheDescription() {
        openNewForm()
        robot.type(binding.etNameRecipe, "Tea")
        fillRow(1, "Water", "250")
        robot.click(R.id.buttonDescription)
        robot.awaitUntil("the description dialog") { robot.nav.currentDestination?.id == R.id.descriptionDialogFragment }
        robot.type(robot.view(R.id.etDescription) as EditText, "Steep for three minutes.")
        robot.click(R.id.btnCancel)
        robot.awaitUntil("the form") { robot.nav.currentDestination?.id == R.id.newRecipeFragment }
        // Cancel leaves the description empty even though text was typed.
        assertEquals("", form.newRecipeViewModel.recipeDescription)

        robot.click(R.id.buttonDescription)
        robot.awaitUntil("the description dialog") { robot.nav.currentDestination?.id == R.id.descriptionDialogFragment }
        robot.type(robot.view(R.id.etDescription) as EditText, "Steep for three minutes.")
        robot.click(R.id.btnSave)
        robot.awaitUntil("the form") { robot.nav.currentDestination?.id == R.id.newRecipeFragment }
        robot.click(R.id.buttonDescription) // opens with the text kept
        robot.awaitUntil("the description dialog") { robot.nav.currentDestination?.id == R.id.descriptionDialogFragment }
        assertEquals("Steep for three minutes.", (robot.view(R.id.etDescription) as EditText).text.toString())
        // Cancelling after reopening keeps the text that was saved before.
        robot.click(R.id.btnCancel)
        assertEquals("Steep for three minutes.", saveAndAwait("Tea").recipeDescription)
    }

    @Test
    fun saveRefusesAnEmptyNameAndUpdatesAnEditedRecipeWithoutItsRemovedRows() {
        openNewForm()
        fillRow(1, "Water", "1")
        robot.click(R.id.btSave)
        // Save with an empty name sets the field's error and does not leave the form.
        assertEquals(robot.app.getString(R.string.fill_this_field), binding.tilNameRecipe.error)
        assertTrue(binding.btSave.isEnabled) // it can be pressed again once the name is there
        robot.type(binding.etNameRecipe, "Stock")
        // Typing a name clears the error before the save is tried again.
        robot.awaitUntil("the error cleared") { binding.tilNameRecipe.error == null }
        assertEquals(listOf("Water"), saveAndAwait("Stock").ingredients.map { it.name })

        val id = storedRecipe("Broth", Ingredient("Water", 1f, 0), Ingredient("Bones", 1f, 1))
        robot.nav.navigate(NewRecipeDirections(id))
        // An item count of 3 is the photo row plus Broth's two ingredients.
        robot.awaitUntil("the recipe loaded") { form.binding?.etNameRecipe?.text?.toString() == "Broth" && form.ingredientAdapter.itemCount == 3 }
        robot.type(binding.etNameRecipe, "Bone stock")
        // Swipe "Water" to the left: the row stays open on its delete button, which removes it.
        robot.swipeLeft(binding.rvItemRecipe, form.ingredientAdapter, 1)
        // The delete option stays visible after the swipe until it is pressed.
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.option_view_1).visibility)
        robot.click(row(1).findViewById<View>(R.id.option_view_1))
        assertEquals(listOf("Bones"), (1 until form.ingredientAdapter.itemCount).map { rowText(it, R.id.etIngredientName) })
        val saved = saveAndAwait("Bone stock")
        // The same id shows that the edit updated Broth, renamed it and kept only the remaining
        // row, and no recipe named Broth is left.
        assertEquals(id, saved.id)
        assertEquals(listOf("Bones"), saved.ingredients.map { it.name })
        assertTrue(runBlocking { robot.db.recipeDao.getRecipes(false) }.none { it.recipe.name == "Broth" })
    }

    @Test
    fun leavingWithChangesAsksToSaveDiscardOrStay() {
        openNewForm()
        robot.back() // nothing typed: just back
        robot.awaitUntil("the list") { robot.nav.currentDestination?.id == R.id.mainFragment }

        openNewForm()
        robot.type(binding.etNameRecipe, "Jam")
        fillRow(1, "Plums", "1000")
        robot.back()
        // Back with typed content shows an alert instead of leaving.
        val ask = ShadowAlertDialog.getLatestAlertDialog()!!
        assertEquals(robot.app.getString(R.string.recipe_will_not_be_saved), shadowOf(ask).title)
        // Neutral stays on the form, negative leaves without storing, and positive saves.
        ask.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick() // cancel: stay
        robot.idle()
        assertEquals(R.id.newRecipeFragment, robot.nav.currentDestination?.id)
        robot.back()
        ShadowAlertDialog.getLatestAlertDialog()!!.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick() // discard
        robot.awaitUntil("the list") { robot.nav.currentDestination?.id == R.id.mainFragment }
        assertTrue(runBlocking { robot.db.recipeDao.getRecipes(false) }.none { it.recipe.name == "Jam" })

        openNewForm()
        robot.type(binding.etNameRecipe, "Jam")
        fillRow(1, "Plums", "1000")
        robot.back()
        ShadowAlertDialog.getLatestAlertDialog()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick() // save
        robot.idle()
        // The dialog's positive button has already saved, so this only waits for the list and the
        // stored row.
        assertEquals(listOf("Plums"), saveAndAwaitStored("Jam"))
    }

    private fun saveAndAwaitStored(name: String): List<String> {
        robot.awaitUntil("the list") { robot.nav.currentDestination?.id == R.id.mainFragment }
        var names: List<String>? = null
        robot.awaitUntil("\"$name\" stored") {
            // Polls for the stored recipe's ingredient names; null means no recipe with that name
            // is stored yet.
            names = runBlocking { robot.db.recipeDao.getRecipes(false) }.firstOrNull { it.recipe.name == name }?.ingredients?.map { it.name }
            names != null
        }
        return names!!
    }
}
