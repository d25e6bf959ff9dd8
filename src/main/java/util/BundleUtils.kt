package util

import android.os.Bundle
import androidx.core.os.bundleOf

/** A Bundle of key-value pairs (androidx.core's bundleOf), for the app's Java code. */
object BundleUtils {
    @JvmStatic
    fun createBundle(pairs: Array<out Pair<String, Any?>>): Bundle = bundleOf(*pairs)
}
