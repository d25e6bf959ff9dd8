// Stand-in for Firebase Storage's FileDownloadTask (com.google.firebase:firebase-storage): copies an
// object of this replacement's storage folder into a local file; a missing object fails.
package com.google.firebase.storage

import java.io.File
import java.io.FileNotFoundException

class FileDownloadTask internal constructor(stored: File, destination: File) :
    StorageTask<FileDownloadTask.TaskSnapshot>() {

    inner class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long)

    init {
        start {
            if (!stored.isFile) throw FileNotFoundException("Object does not exist at location: $stored")
            stored.copyTo(destination, overwrite = true)
            TaskSnapshot(destination.length(), stored.length()).also { reportProgress(it) }
        }
    }
}
