// Stand-in for FirebaseUI Auth's AuthUI (com.firebaseui:firebase-ui-auth): the sign-in intent opens
// SignInActivity, which signs the local user of FirebaseAuth in; signOut signs it out.
package com.firebase.ui.auth

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

/**
 * signOut only clears FirebaseAuth's user and returns a finished task, ignoring the context, while
 * the library's also signs out of identity providers asynchronously.
 */
class AuthUI private constructor() {

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    fun signOut(context: Context): Task<Void> {
        FirebaseAuth.getInstance().signOut()
        return Tasks.forResult(null)
    }

    class IdpConfig private constructor(val providerId: String) {
        class EmailBuilder {
            fun build() = IdpConfig("password")
        }
    }

    class SignInIntentBuilder internal constructor() {
        private var providers: List<IdpConfig> = emptyList()
        private var logo = 0
        private var theme = 0

        fun setAvailableProviders(idpConfigs: List<IdpConfig>) = apply { providers = idpConfigs }

        fun setLogo(logo: Int) = apply { this.logo = logo }

        fun setTheme(theme: Int) = apply { this.theme = theme }

        fun build(): Intent = Intent(SignInActivity.ACTION)
            .putExtra(SignInActivity.EXTRA_PROVIDERS, providers.map { it.providerId }.toTypedArray())
            .putExtra(SignInActivity.EXTRA_LOGO, logo)
            .putExtra(SignInActivity.EXTRA_THEME, theme)
    }

    companion object {
        private val instance = AuthUI()

        @JvmStatic
        fun getInstance(): AuthUI = instance
    }
}
