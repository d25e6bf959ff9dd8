// Stand-in for Firebase Auth (com.google.firebase:firebase-auth): keeps the signed-in local user of
// this process. A completed sign-in (com.firebase.ui.auth.SignInActivity) gives a user whose id,
// e-mail and name come from the system properties "cookbook.auth.uid" (default "local-user"),
// "cookbook.auth.email" (default "user@example.com") and "cookbook.auth.name" (default none).
package com.google.firebase.auth

class FirebaseAuth private constructor() {

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signOut() {
        currentUser = null
    }

    internal fun signInLocalUser(): FirebaseUser = FirebaseUser(
        System.getProperty(UID_PROPERTY, "local-user"),
        System.getProperty(EMAIL_PROPERTY, "user@example.com"),
        System.getProperty(NAME_PROPERTY),
    ).also { currentUser = it }

    internal fun remove(user: FirebaseUser) {
        if (currentUser === user) currentUser = null
    }

    companion object {
        const val UID_PROPERTY = "cookbook.auth.uid"
        const val EMAIL_PROPERTY = "cookbook.auth.email"
        const val NAME_PROPERTY = "cookbook.auth.name"

        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
