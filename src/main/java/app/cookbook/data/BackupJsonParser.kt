/*
 * Turns backup JSON text into a BackupModel through Moshi's Kotlin reflection adapter; a JSON null
 * yields a null result.
 */
package app.cookbook.data

import com.squareup.moshi.Moshi
import java.io.IOException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object BackupJsonParser {
@Throws(IOException::class)
fun backupFromJson(newData: String): BackupModel? {
    // A new Moshi instance is built on each call and nothing is cached.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val jsonAdapter = moshi.adapter(BackupModel::class.java)
    return jsonAdapter.fromJson(newData)
}
}
