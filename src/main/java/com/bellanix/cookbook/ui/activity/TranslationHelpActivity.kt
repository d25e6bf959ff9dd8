/*
 * Builds a translation-help screen by binding its views by hand from the inflated layout. onCreate
 * then sets up a toolbar with up navigation, fills a text view with the translators list and
 * routes both buttons to this activity's onClick. One button starts GiveSuggestionActivity. The
 * other composes an email through EmailHelper, with a subject naming the device's display
 * language. The click listeners are attached only at the end of onCreate, so onClick always finds
 * the binding set.
 */
package com.bellanix.cookbook.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.bellanix.cookbook.R
import databinding.TranslationHelpLayoutBinding
import java.util.Locale
import layouts.AppToolbarBinding
import utils.EmailHelper

class TranslationHelpActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before setContentView; reading it earlier throws.
     */
    lateinit var binding: TranslationHelpLayoutBinding

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Chooses the action by the clicked view's id, and any id other than the two buttons does
     * nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnGiveSuggestions -> {
                val i = Intent(this, GiveSuggestionActivity::class.java)
                startActivity(i)
            }
            R.id.btnHelpUsTranslate -> {
                var body: String = getString(R.string.i_would_like)
                // The subject ends with the device language in display form, e.g. "(English)" under
                // an English default locale.
                var subject: String = getString(R.string.translate_app) + " " + getString(R.string.app_name) + " (" + Locale.getDefault().displayLanguage + ")"
                EmailHelper.sendEmail(this, body, subject)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so layout params on the layout's root are not applied until
        // setContentView attaches it.
        val view = layoutInflater.inflate(R.layout.translation_help_layout, null, false)

        // Every required child view must be present; a missing one is reported by its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup either returns the child or calls missingView, which throws and names the
        // missing resource.
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.aplToolbar) ?: missingView(R.id.aplToolbar)
        val aplToolbar = AppToolbarBinding.bind(toolbarView)
        val btnGiveSuggestions = ViewBindings.findChildViewById<Button>(view, R.id.btnGiveSuggestions) ?: missingView(R.id.btnGiveSuggestions)
        val btnHelpUsTranslate = ViewBindings.findChildViewById<Button>(view, R.id.btnHelpUsTranslate) ?: missingView(R.id.btnHelpUsTranslate)
        // These three text views are checked for presence only and are not kept in the binding.
        ViewBindings.findChildViewById<TextView>(view, R.id.tvAcknowledgment) ?: missingView(R.id.tvAcknowledgment)
        ViewBindings.findChildViewById<TextView>(view, R.id.tvIfYou) ?: missingView(R.id.tvIfYou)
        ViewBindings.findChildViewById<TextView>(view, R.id.tvIfYouFind) ?: missingView(R.id.tvIfYouFind)
        val tvTranslatorsList = ViewBindings.findChildViewById<TextView>(view, R.id.tvTranslatorsList) ?: missingView(R.id.tvTranslatorsList)

        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        binding = TranslationHelpLayoutBinding(view as LinearLayout, aplToolbar, btnGiveSuggestions, btnHelpUsTranslate, tvTranslatorsList)
        setContentView(view)
        FirebaseAnalytics.getInstance(this)

        setSupportActionBar(binding.aplToolbar.toolbar)
        try {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            binding.aplToolbar.toolbarTitle.setText(getString(R.string.translation_help))
        } catch (e: Exception) {
        }
        // setSupportActionBar above installed the toolbar, so supportActionBar is non-null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Tapping the toolbar's up arrow acts like the back button.
        binding.aplToolbar.toolbar.setNavigationOnClickListener {
            this@TranslationHelpActivity.onBackPressed()
        }

        // Each entry gets a trailing newline, so ["A", "B"] becomes "A\nB\n", and an empty array
        // leaves the text empty.
        val translatorsArr = resources.getStringArray(R.array.translatorsList)
        var translators = ""
        for (i in translatorsArr) {
            translators += i + "\n"
        }
        translators.also {
            binding.tvTranslatorsList.text = it
        }

        // Both buttons share this activity as their listener, and onClick tells them apart by id.
        binding.btnGiveSuggestions.setOnClickListener(this)
        binding.btnHelpUsTranslate.setOnClickListener(this)

    }

}
