/*
 * Launches MainActivity from the launcher intent or from a browsable link under Robolectric and
 * checks three things: the app-open ad manager's state as the app leaves and re-enters the
 * foreground, the activity's own full-screen ad around opening a recipe, and what a shared-recipe
 * link does to the stored recipes. Each launch first waits through Screen.runUntil for the seeded
 * pancake recipe to show. Time passes only as the main looper is idled. The process lifecycle is
 * static across tests, so the ad test must end with the app in the background.
 */
package com.bellanix.cookbook.shell

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import callbacks.AppOpenFullScreenCallback
import app.cookbook.data.toModel
import com.bellanix.cookbook.App
import com.bellanix.cookbook.R
import com.bellanix.cookbook.ads.AppOpenManager
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.ui.activity.MainActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/** Issue 12: the app-open ad, MainActivity's full-screen ad and opening a shared recipe link. */
@RunWith(RobolectricTestRunner::class)
class AdsAndLinksTest {

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A getter, so each use asks getDatabase for the current database and takes its DAO then,
     * rather than keeping one from construction.
     */
    private val dao get() = RecipeRoomDb.getDatabase(app).recipeDao()

    /**
     * The default is the launcher intent, and the !! fails the test if the package declares no
     * launcher activity.
     */
    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!):
        ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // runUntil returns the last texts even on a timeout and does not fail, so launch returns
        // the controller whether or not the pancake recipe appeared within about 10 s.
        Screen.runUntil(controller.get()) { it.contains(app.getString(R.string.recipe__pancake)) }
        return controller
    }

    /**
     * With the default 0 only tasks already due run; a larger ms also moves the looper clock on,
     * so delayed tasks fall due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The app-open ad manager App.onCreate registered (the app keeps no other reference to it). */
    private fun appOpenManager(): AppOpenManager? =
        ReflectionHelpers.getField<List<Any>>(app, "mActivityLifecycleCallbacks")
            .filterIsInstance<AppOpenManager>().singleOrNull()

    /**
     * Takes the activity from resumed through stopped and back, with 1 s of looper time between,
     * which is the foreground return the ad cycle below expects to show an ad.
     */
    private fun backgroundAndForeground(controller: ActivityController<MainActivity>) {
        controller.pause().stop()
        idle(1000)
        controller.restart().resume()
    }

    @Test
    fun appOpenAdShowsOnReturnToForegroundOnceAtATimeAndNotForPremium() {
        // On a device androidx.startup's provider does this before App.onCreate; Robolectric runs no providers.
        ProcessLifecycleInitializer().create(app)
        val controller = launch()
        try {
            appOpenAdCycle(controller)
        } finally {
            // The process lifecycle is static: leave it in the background for the tests after this one.
            controller.pause().stop().destroy()
            idle(1000)
        }
    }

    private fun appOpenAdCycle(controller: ActivityController<MainActivity>) {
        val manager = appOpenManager()!!
        // Launch alone must have loaded an ad; this reference is later compared against the ad
        // loaded after dismissal.
        val loaded = manager.currentAd
        assertNotNull("loaded at start", loaded)
        assertFalse(manager.showingAd)

        backgroundAndForeground(controller)
        assertTrue("shown on return", manager.showingAd)
        // The callback set while showing is kept, so the second onStart below can be checked for
        // leaving it untouched instead of starting a new show.
        val callback = loaded!!.fullScreenContentCallback
        assertTrue(callback is AppOpenFullScreenCallback)
        manager.onStart() // another foreground event while it shows
        assertSame(callback, loaded.fullScreenContentCallback)

        idle() // dismissed: the next ad is loaded
        assertFalse(manager.showingAd)
        val next = manager.currentAd
        assertNotNull(next)
        assertNotSame(loaded, next)

        // commit writes synchronously, so the premium flag is stored before the next foreground
        // return reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("premium_version", true).commit()
        backgroundAndForeground(controller)
        assertFalse("premium users get none", manager.showingAd)
        // No callback on the newly loaded ad means it was never shown.
        assertNull(next!!.fullScreenContentCallback)
    }

    @Test
    fun openingAUsersRecipeShowsTheFullScreenAdAndLoadsTheNext() {
        runBlocking {
            // Stored before launch, so the list already holds this recipe when the activity first
            // reads the database.
            RecipeRepository.getInstance(dao).addRecipe(RecipeModel(recipeName = "Lemon tart", recipeDescription = "", dateCreated = "01.01.2024 10:00"))
        }
        val activity = launch().get()
        Screen.runUntil(activity) { it.contains("Lemon tart") }
        val first = activity.fullScreenAd
        assertNotNull("loaded at start", first)

        Screen.tap(activity, "Lemon tart")
        // A null fullScreenAd right after the tap means the loaded ad was taken for showing.
        assertNull("shown", activity.fullScreenAd)
        idle()
        assertEquals(true, activity.viewModel.adDismissed.value)
        assertNotNull("next one loaded", activity.fullScreenAd)
        assertNotSame(first, activity.fullScreenAd)
    }

    /**
     * Uri.Builder encodes the JSON of the share model into the recipe query parameter.
     */
    private fun linkTo(recipe: RecipeModel): Uri = Uri.Builder().scheme("https").authority("www.recipes.example")
        .appendQueryParameter("recipe", recipe.toRecipeModelForShare().toJsonString()).build()

    private fun start(link: Uri): MainActivity {
        val intent = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        // Checks that the manifest routes a browsable VIEW intent for this package to
        // MainActivity; the !! fails the test if nothing resolves it.
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, target.name)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun destination(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination!!.id

    @Test
    fun aSharedRecipeLinkAddsTheRecipeBesideTheReceiversOwnAndShowsIt() {
        launch()
        val before = runBlocking { dao.getRecipes(false) }
        // Compares rows by id, recipe id and name as value triples, so containsAll checks the
        // stored rows rather than object identity.
        fun ingredientRows() = runBlocking { dao.getAllIngredients() }.map { Triple(it.ingredientId, it.recipeId, it.name) }
        val ownIngredients = ingredientRows()
        // The sender's recipe carries the sender's own row ids, which are the receiver's ids too.
        val sent = before.first().toModel().copy(recipeName = "Sent soup")

        val activity = start(linkTo(sent))
        val texts = Screen.runUntil(activity) { destination(activity) == R.id.detailRecipeFragment && "Sent soup" in it }
        assertTrue(texts.toString(), "Sent soup" in texts)

        val after = runBlocking { dao.getRecipes(false) }
        // Exactly one more recipe: the link adds a row and does not overwrite the row whose ids it
        // carries.
        assertEquals(before.size + 1, after.size)
        assertTrue("the receiver's ingredient rows stay", ingredientRows().containsAll(ownIngredients))
    }

    @Test
    fun aLinkWithoutARecipeOrWithJsonThatDoesNotParseChangesNothing() {
        launch()
        val before = runBlocking { dao.getRecipes(false) }.size
        listOf("https://www.recipes.example", "https://www.recipes.example?recipe=%7Bnot%20json").forEach {
            val activity = start(Uri.parse(it))
            // A predicate that never holds just runs the full 1000 ms, which is 10 rounds of 50 ms
            // idle plus 50 ms sleep, giving link handling time to act before the checks.
            Screen.runUntil(activity, maxMs = 1000) { false }
            assertEquals(R.id.mainFragment, destination(activity))
            assertEquals(before, runBlocking { dao.getRecipes(false) }.size)
        }
    }
}
