// Stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage): a path
// under this replacement's storage folder (see FirebaseStorage).
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import java.io.File
import java.io.FileNotFoundException

class StorageReference internal constructor(private val storage: FirebaseStorage, private val path: String) {

    private val file: File get() = File(storage.root, path)

    fun child(pathString: String): StorageReference =
        StorageReference(storage, (path.split('/') + pathString.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    /** Uploads a local file (a file: uri or a plain path). */
    fun putFile(uri: Uri): UploadTask = UploadTask(File(uri.path ?: uri.toString()), file)

    fun getFile(destinationFile: File): FileDownloadTask = FileDownloadTask(file, destinationFile)

    /** The object's address on this machine: a file: uri of the stored copy. */
    val downloadUrl: Task<Uri>
        get() = StorageTask.call {
            if (!file.isFile) throw FileNotFoundException("Object does not exist at location: $file")
            Uri.fromFile(file)
        }

    fun delete(): Task<Void> = StorageTask.call<Void> {
        if (!file.delete()) throw FileNotFoundException("Object does not exist at location: $file")
        null
    }
}
