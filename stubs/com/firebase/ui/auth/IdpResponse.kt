// Stand-in for FirebaseUI Auth's IdpResponse (com.firebaseui:firebase-ui-auth): read from the
// result of SignInActivity; null when the sign-in gave no result.
package com.firebase.ui.auth

import android.content.Intent

class IdpResponse private constructor(val email: String?) {

    companion object {
        internal const val EXTRA_EMAIL = "idp_response_email"

        @JvmStatic
        fun fromResultIntent(resultIntent: Intent?): IdpResponse? =
            if (resultIntent?.hasExtra(EXTRA_EMAIL) == true) IdpResponse(resultIntent.getStringExtra(EXTRA_EMAIL)) else null
    }
}
