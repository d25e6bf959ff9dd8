// Stand-in for Firebase Storage's UploadTask (com.google.firebase:firebase-storage): copies a local
// file into the storage folder of this replacement, chunk by chunk, reporting progress.
package com.google.firebase.storage

import java.io.File

/**
 * Copies the file in 64 KiB chunks to a .part file, then renames it onto the target; Firebase
 * instead uploads to a Cloud Storage bucket.
 */
class UploadTask internal constructor(source: File, target: File) : StorageTask<UploadTask.TaskSnapshot>() {

    inner class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long)

    init {
        start {
            val total = source.length()
            target.parentFile?.mkdirs()
            val part = File(target.path + ".part")
            var done = 0L
            var snapshot = TaskSnapshot(0, total)
            source.inputStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(CHUNK)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        snapshot = TaskSnapshot(done, total)
                        reportProgress(snapshot)
                    }
                }
            }
            if (!part.renameTo(target)) {
                target.delete()
                if (!part.renameTo(target)) throw java.io.IOException("Could not store $target")
            }
            snapshot
        }
    }

    private companion object {
        const val CHUNK = 64 * 1024
    }
}
