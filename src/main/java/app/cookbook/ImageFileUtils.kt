/*
 * Resolves images to file paths. A document id is read from the URI's path segments, a
 * ContentResolver query reads the MediaStore DATA column, and a bitmap is written as a JPEG under
 * the cache directory, with its path returned.
 */
package app.cookbook

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageFileUtils {
    companion object {
        /**
         * Returns the document id of a document or tree URI.
         *
         * @param uri document URI.
         * @throws IllegalArgumentException if the URI has neither form.
         */
        fun getDocumentId(uri: Uri): String {
            val pathSegments = uri.pathSegments
            // A path /document/X gives X, and a path /tree/T/document/X also gives X.
            if (pathSegments.size >= 2 && "document" == pathSegments[0]) {
                return pathSegments[1]
            } else if (pathSegments.size >= 4 && "tree" == pathSegments[0]
                && "document" == pathSegments[2]
            ) {
                return pathSegments[3]
            }
            throw IllegalArgumentException("Invalid URI: $uri")
        }

        /**
         * Returns the data column of the first row matched by the query, or null.
         */
        fun getDataColumn(context: Context, uri: Uri?, selection: String?,
                          selectionArgs: Array<String>?): String? {
            var cursor: Cursor? = null
            val column = MediaStore.MediaColumns.DATA
            val projection = arrayOf(column)

            try {
                // A null uri throws NullPointerException here, before any cursor exists; only the
                // first matching row is read.
                cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val index = cursor.getColumnIndexOrThrow(column)
                    return cursor.getString(index)
                }
            } finally {
                // This runs on return and on exceptions, so the cursor is closed on every path.
                cursor?.close()
            }
            return null
        }

        fun saveBitmap(context: Context, bitmap: Bitmap): String {
            val outputDirectory = File(context.cacheDir, "CookBook")
            outputDirectory.mkdirs()
            // createTempFile adds its own unique part after the timestamp prefix, so each call
            // gets a new file.
            val outputFile: File = File.createTempFile(
                "temp_image_receipt" + System.currentTimeMillis(),
                ".jpeg",
                outputDirectory
            )
            try {
                FileOutputStream(outputFile).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                }
                return outputFile.path
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The empty string marks a failed write, so callers must check for it before using the
            // path.
            return ""
        }
    }
}
