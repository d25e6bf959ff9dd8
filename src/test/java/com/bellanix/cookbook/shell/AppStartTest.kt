/*
 * Resolves the launcher intent and checks that it targets MainActivity, then builds the activity
 * from that intent and waits until the seeded pancake recipe shows. It then checks that the
 * navigation host sits on the main list, that the list fragment has a view model factory, and that
 * the "all recipes" group title and the five seeded recipe names are all visible.
 */
package com.bellanix.cookbook.shell

import androidx.navigation.fragment.NavHostFragment
import com.bellanix.cookbook.App
import com.bellanix.cookbook.R
import com.bellanix.cookbook.ui.activity.MainActivity
import com.bellanix.cookbook.ui.mainListOfRecipes.MainListOfRecipesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Issue 4: the app starts from the launcher intent and its first screen lists the seeded recipes. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherIntentShowsTheMainListWithTheSeededGroupAndRecipes() {
        val app = RuntimeEnvironment.getApplication() as App
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // resolveActivity goes through the manifest's intent filters, so this proves the launcher
        // entry point and not just that the class can be built.
        val target = app.packageManager.resolveActivity(launch, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, target.name)

        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val texts = Screen.runUntil(activity) { it.contains(app.getString(R.string.recipe__pancake)) }

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.mainFragment, host.navController.currentDestination!!.id)
        val list = host.childFragmentManager.primaryNavigationFragment as MainListOfRecipesFragment
        assertNotNull(list.viewModelFactory)
        // On failure the message is the full visible text list, so the assertion shows what the
        // screen held.
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.all_recipies)))
        listOf(R.string.recipe__pasta, R.string.recipe__bell_pepper, R.string.recipe__grandma_borsch,
            R.string.recipe__grandma_pie, R.string.recipe__pancake).forEach {
            assertTrue(texts.toString(), texts.contains(app.getString(it)))
        }
    }
}
