package utils

import java.io.InputStream
import java.io.OutputStream

/** Copies this stream into out; both stay open. */
fun InputStream.copyStream(out: OutputStream): Long = app.cookbook.copyStream(this, out)

/** Copies this stream into out and closes this stream; out stays open. */
fun InputStream.copyStreamAndClose(out: OutputStream) = app.cookbook.copyStreamAndClose(this, out)
