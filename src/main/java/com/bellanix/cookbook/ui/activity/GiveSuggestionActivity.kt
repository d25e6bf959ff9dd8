/*
 * Shows a suggestion form under the shared app toolbar and hands the typed text to
 * EmailHelper.sendEmail when Send is clicked.
 */
package com.bellanix.cookbook.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import base.BaseActivity
import com.bellanix.cookbook.R
import layouts.AppToolbarBinding
import utils.EmailHelper

/**
 * Opened from TranslationHelpActivity: the user writes a suggestion about a translation, and Send
 * puts it in a mail to the developer.
 */
class GiveSuggestionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.give_suggestion_layout)
        val toolbar = AppToolbarBinding.bind(findViewById(R.id.aplToolbar))
        setSupportActionBar(toolbar.toolbar)
        // supportActionBar is non-null here only because setSupportActionBar ran just before; the
        // visible title comes from toolbarTitle instead.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.toolbarTitle.setText(R.string.give_suggestions)
        toolbar.toolbar.setNavigationOnClickListener { onBackPressed() }

        // The field is read inside the click listener, so the text sent is whatever was typed at
        // that moment. An empty field is passed on as an empty string.
        val suggestion = findViewById<EditText>(R.id.etSuggestion)
        findViewById<Button>(R.id.btnSend).setOnClickListener {
            // The subject is the suggestion subject and the app name, joined by one space.
            EmailHelper.sendEmail(
                this,
                suggestion.text.toString(),
                getString(R.string.suggestion_subject) + " " + getString(R.string.app_name)
            )
        }
    }
}
