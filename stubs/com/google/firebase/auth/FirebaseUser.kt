// Stand-in for Firebase Auth's FirebaseUser (com.google.firebase:firebase-auth): the local user that
// FirebaseAuth signs in (id, e-mail and name from the settings named in FirebaseAuth).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser internal constructor(
    val uid: String,
    val email: String?,
    override val displayName: String?,
) : UserInfo {

    /** The one provider of a local user: itself. */
    val providerData: List<UserInfo> get() = listOf(this)

    /** Removes the account: it is no longer the current user. */
    fun delete(): Task<Void> {
        FirebaseAuth.getInstance().remove(this)
        return Tasks.forResult(null)
    }
}
