package com.bellanix.cookbook.ui.settings

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import com.bellanix.cookbook.R
import com.bellanix.cookbook.shell.Screen
import com.bellanix.cookbook.ui.activity.MainActivity
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.SignInActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The app started as Android starts it, with Settings opened from the main list's menu; helpers
 * to drive the screen through its views (used by the Settings* tests).
 */
class SettingsScreen {
    val app = RuntimeEnvironment.getApplication()
    val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    init {
        settle()
        activity.findViewById<Toolbar>(R.id.bottomAppBar).menu.performIdentifierAction(R.id.imSettings, 0)
        settle()
        assertEquals(R.id.settingsFragment, activity.navController.currentDestination?.id)
    }

    val fragment: SettingsFragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as SettingsFragment

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun text(id: Int) = view<TextView>(id).text.toString()

    fun click(id: Int) {
        view<View>(id).performClick()
        settle()
    }

    fun clickToolbarBack(toolbar: Toolbar) {
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        settle()
    }

    val dialog: Dialog get() = ShadowDialog.getLatestDialog()

    /** Clicks a button (DialogInterface.BUTTON_...) of the latest dialog. */
    fun clickDialog(which: Int) {
        when (val d = dialog) {
            is androidx.appcompat.app.AlertDialog -> d.getButton(which).performClick()
            is android.app.AlertDialog -> d.getButton(which).performClick()
        }
        settle()
    }

    fun nextStarted(): Intent = shadowOf(activity).nextStartedActivity

    fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }

    /** Runs the main thread while background work (database, storage) goes on, until done. */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(500) {
            settle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what; the screen shows ${visibleTexts()}")
    }

    /** The texts the screen shows, laid out on a phone-sized window. */
    fun visibleTexts(): List<String> = Screen.texts(activity)

    companion object {
        /** Signs the stand-in's local user in as a completed FirebaseUI sign-in does. */
        fun signIn() {
            val intent = AuthUI.getInstance().createSignInIntentBuilder().build()
            Robolectric.buildActivity(SignInActivity::class.java, intent).create()
        }

        fun signOut() {
            AuthUI.getInstance().signOut(RuntimeEnvironment.getApplication())
        }
    }
}
