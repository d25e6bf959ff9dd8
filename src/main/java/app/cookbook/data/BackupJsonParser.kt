package app.cookbook.data

import com.squareup.moshi.Moshi
import java.io.IOException
import pa.JsonAdapterFactory

/**
 * Moshi throws on malformed JSON; the JSON literal null returns null.
 */
@Throws(IOException::class)
fun backupFromJson(newData: String): BackupModel? {
    val moshi = Moshi.Builder().add(JsonAdapterFactory()).build()
    val jsonAdapter = moshi.adapter(BackupModel::class.java)
    return jsonAdapter.fromJson(newData)
}
