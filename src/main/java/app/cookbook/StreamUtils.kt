/*
 * Stream and list helpers. Streams are copied through a 4096-byte buffer until read returns -1,
 * and ingredient lists are copied by calling copy on each element.
 */
package app.cookbook

import com.bellanix.cookbook.model.Ingredient

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

@Throws(IOException::class)
fun copyStreamAndClose(istream: InputStream, out: OutputStream) {
    try {
        copyStream(istream, out)
    } finally {
        // Only the input is closed; the output stays open for the caller.
        istream.close()
    }
}

@Throws(IOException::class)
fun copyStream(istream: InputStream, out: OutputStream): Long {
    val dataBuf = ByteArray(4096)
    var bytes: Long = 0
    var nread: Int
    while (istream.read(dataBuf).also { nread = it } != -1) {
        out.write(dataBuf, 0, nread)
        bytes += nread.toLong()
    }
    return bytes
}

fun MutableList<Ingredient>.copyIngredients(): MutableList<Ingredient> {
    val copy: MutableList<Ingredient> = mutableListOf()
    forEach {
        copy += it.copy()
    }

    return copy
}
