// Stand-in for FirebaseUI Auth's sign-in screen (com.firebaseui:firebase-ui-auth): started by the
// intent of AuthUI.SignInIntentBuilder.build(), it completes the sign-in of FirebaseAuth's local
// user at once and returns RESULT_OK with the IdpResponse.
package com.firebase.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.firebase.auth.FirebaseAuth

class SignInActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.getIntExtra(EXTRA_THEME, 0).let { if (it != 0) setTheme(it) }
        super.onCreate(savedInstanceState)
        val user = FirebaseAuth.getInstance().signInLocalUser()
        setResult(RESULT_OK, Intent().putExtra(IdpResponse.EXTRA_EMAIL, user.email))
        finish()
    }

    companion object {
        const val ACTION = "com.firebase.ui.auth.action.SIGN_IN"
        const val EXTRA_PROVIDERS = "providers"
        const val EXTRA_LOGO = "logo"
        const val EXTRA_THEME = "theme"
    }
}
