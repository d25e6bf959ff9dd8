// Stand-in for Firebase Storage (com.google.firebase:firebase-storage): a small working replacement
// that keeps the objects as files in a folder on this machine. The folder is named by the system
// property "cookbook.storage.dir" (default: <java.io.tmpdir>/cookbook-storage).
package com.google.firebase.storage

import java.io.File

class FirebaseStorage private constructor(internal val root: File) {

    val reference: StorageReference get() = StorageReference(this, "")

    fun getReference(location: String): StorageReference = reference.child(location)

    companion object {
        const val ROOT_PROPERTY = "cookbook.storage.dir"

        /** Reads the setting on each call, so a changed folder takes effect at once. */
        @JvmStatic
        fun getInstance(): FirebaseStorage = FirebaseStorage(
            File(System.getProperty(ROOT_PROPERTY) ?: File(System.getProperty("java.io.tmpdir"), "cookbook-storage").path)
        )
    }
}
