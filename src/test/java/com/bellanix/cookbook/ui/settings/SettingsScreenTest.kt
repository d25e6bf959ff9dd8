/*
 * Opens Settings from the main list through SettingsScreen and checks each row that works without
 * an account, by reading back what the row changed. Depending on the row, that is a
 * SharedPreferences value, the nav controller's destination and arguments, a dialog's views, or
 * the intents the activity started. Robolectric captures those intents instead of launching them.
 * Every test starts signed out and builds its own screen.
 */
package com.bellanix.cookbook.ui.settings

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RatingBar
import androidx.appcompat.widget.Toolbar
import com.bellanix.cookbook.R
import com.bellanix.cookbook.shell.Screen
import com.bellanix.cookbook.ui.activity.GiveSuggestionActivity
import com.bellanix.cookbook.ui.activity.TranslationHelpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.SharedPreferencesManager

/** Issue 9: the settings screen and its local rows, driven through the screen's own views. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    /**
     * Signing out keeps a user left by another test from changing which rows are shown.
     */
    @Before
    fun signedOut() = SettingsScreen.signOut()

    @Test
    fun opensFromMainListMenuAndBackArrowReturns() {
        val s = SettingsScreen()
        s.clickToolbarBack(s.view<Toolbar>(R.id.toolbar))
        assertEquals(R.id.mainFragment, s.activity.navController.currentDestination?.id)
    }

    @Test
    fun precisionDialogShowsStoredChoiceAndStoresOnlyOnOk() {
        val s = SettingsScreen()
        // Stored before the dialog opens, because the dialog reads the choice when it opens.
        s.prefs.edit().putInt("precision", 2).commit()
        s.click(R.id.llPrecision)
        assertTrue(s.dialog.findViewById<RadioButton>(R.id.rb2).isChecked)
        // The checked option is painted with settings_option_checked. fill reads the solid colour
        // of the option's GradientDrawable background.
        assertEquals(s.app.getColor(R.color.settings_option_checked), fill(s.dialog.findViewById(R.id.rb2)))

        // Clicking rb3 repaints both options at once, before any button is pressed: rb3 becomes
        // checked and rb2 unchecked.
        s.dialog.findViewById<RadioButton>(R.id.rb3).performClick()
        assertEquals(s.app.getColor(R.color.settings_option_checked), fill(s.dialog.findViewById(R.id.rb3)))
        assertEquals(s.app.getColor(R.color.settings_option_unchecked), fill(s.dialog.findViewById(R.id.rb2)))
        // Cancel keeps the stored 2. The default of 1 would show if the key had been removed.
        s.clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(2, s.prefs.getInt("precision", 1))

        s.click(R.id.llPrecision)
        assertTrue("cancel kept the stored choice", s.dialog.findViewById<RadioButton>(R.id.rb2).isChecked)
        s.dialog.findViewById<RadioButton>(R.id.rb1).performClick()
        s.clickDialog(DialogInterface.BUTTON_POSITIVE)
        // The recipe details read it under the same key.
        val manager = SharedPreferencesManager(s.prefs)
        // The default of 3 differs from the chosen 1, so the check fails unless OK stored the
        // value under precisionKey.
        assertEquals(1, manager.preferences.getInt(manager.precisionKey, 3))
    }

    private fun fill(v: View) = (v.background as GradientDrawable).color!!.defaultColor

    @Test
    fun ratingDialogButtonsAndNoReopening() {
        val s = SettingsScreen()
        s.click(R.id.llRate)
        assertTrue(Screen.visibleTexts(s.dialog.window!!.decorView).contains(s.app.getString(R.string.rating_app)))
        // The dialog opens with all five stars set.
        assertEquals(5f, s.dialog.findViewById<RatingBar>(R.id.ratingbar).rating)
        val rateDialog = s.dialog
        s.clickDialog(DialogInterface.BUTTON_POSITIVE)
        val store = s.nextStarted()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.bellanix.cookbook"), store.data)
        // Each button leaves its own value in "appReloaded": Int.MIN_VALUE after rating, -10 after
        // the mail choice and 0 after the neutral one. Each default passed to getInt differs from
        // the expected value, so a missing key fails.
        assertEquals(Int.MIN_VALUE, s.prefs.getInt("appReloaded", 0))

        // The screen shown again (its view recreated) does not open the dialog by itself.
        s.activity.navController.navigate(R.id.ingredientsFragment)
        s.settle()
        s.activity.navController.popBackStack()
        s.settle()
        // Identity with the dialog captured before leaving shows that returning to Settings
        // created no new dialog.
        assertTrue(rateDialog === s.dialog)

        s.click(R.id.llRate)
        s.clickDialog(DialogInterface.BUTTON_NEGATIVE)
        val mail = s.nextStarted()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:developer@example.com", mail.dataString)
        assertEquals("\"Cookbook\"improvement", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(-10, s.prefs.getInt("appReloaded", 0))

        s.click(R.id.llRate)
        s.clickDialog(DialogInterface.BUTTON_NEUTRAL)
        // The default of 5 is chosen so the check fails unless the neutral button wrote 0.
        assertEquals(0, s.prefs.getInt("appReloaded", 5))
    }

    @Test
    fun mailMoreAppsAndShareStartTheirIntents() {
        val s = SettingsScreen()
        s.click(R.id.llSendMail)
        val mail = s.nextStarted()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:developer@example.com", mail.dataString)
        assertEquals(s.app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT))

        s.click(R.id.llMoreApps)
        val more = s.nextStarted()
        assertEquals(Intent.ACTION_VIEW, more.action)
        // Only the host is checked, not the path or query of the store link.
        assertEquals("play.google.com", more.data!!.host)

        s.click(R.id.llShare)
        val chooser = s.nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra(String) is deprecated from API 33 in favour of the typed overload.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.bellanix.cookbook"))
        assertEquals(s.app.getString(R.string.text_of_share), share.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun helpTranslateScreenWithItsTwoButtons() {
        val s = SettingsScreen()
        s.click(R.id.llHelpTranslate)
        val open = s.nextStarted()
        assertEquals(TranslationHelpActivity::class.java.name, open.component!!.className)

        // The help activity is built from the very intent that Settings started.
        val help = Robolectric.buildActivity(TranslationHelpActivity::class.java, open).setup().get()
        assertEquals(s.app.getString(R.string.translation_help), help.binding.aplToolbar.toolbarTitle.text.toString())
        // Every translator is followed by a newline, including the last one: ["A", "B"] gives
        // "A\nB\n".
        val translators = s.app.resources.getStringArray(R.array.translatorsList).joinToString("") { it + "\n" }
        assertEquals(translators, help.binding.tvTranslatorsList.text.toString())

        help.findViewById<Button>(R.id.btnHelpUsTranslate).performClick()
        val mail = shadowOf(help).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // Only the subject's fixed start is checked. The text inside the parentheses is not.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("Translation of Cookbook ("))

        help.findViewById<Button>(R.id.btnGiveSuggestions).performClick()
        val suggest = shadowOf(help).nextStartedActivity
        assertEquals(GiveSuggestionActivity::class.java.name, suggest.component!!.className)
        val give = Robolectric.buildActivity(GiveSuggestionActivity::class.java, suggest).setup().get()
        give.findViewById<EditText>(R.id.etSuggestion).setText("Better word for flour")
        give.findViewById<Button>(R.id.btnSend).performClick()
        val suggestion = shadowOf(give).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, suggestion.action)
        assertEquals("Better word for flour", suggestion.getStringExtra(Intent.EXTRA_TEXT))

        // The back arrow on the help screen's own toolbar must finish the help activity.
        s.clickToolbarBack(help.findViewById<Toolbar>(R.id.toolbar))
        assertTrue(help.isFinishing)
    }

    @Test
    fun premiumRowOpensPurchaseWithStoredPriceForNonPremiumOnly() {
        val s = SettingsScreen()
        // The price is stored before the click because the row passes it to the purchase screen as
        // the "priceValue" navigation argument.
        s.prefs.edit().putString("pro_version_price", "2,99 €").commit()
        assertEquals(View.VISIBLE, s.view<View>(R.id.llPremium).visibility)
        s.click(R.id.llPremium)
        val nav = s.activity.navController
        assertEquals(R.id.nav_purchase, nav.currentDestination?.id)
        assertEquals("2,99 €", nav.currentBackStackEntry!!.arguments!!.getString("priceValue"))

        // Once premium is stored and Settings is shown again, the row must be hidden. isShown is
        // false whether the row or one of its parents is not visible.
        s.prefs.edit().putBoolean(SharedPreferencesManager(s.prefs).premiumKey, true).commit()
        nav.popBackStack()
        s.settle()
        assertFalse(s.view<View>(R.id.llPremium).isShown)
    }
}
