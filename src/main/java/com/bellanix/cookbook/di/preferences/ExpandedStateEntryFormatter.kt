/*
 * Formats any pair as "key-value", joining both parts with a hyphen.
 */
package com.bellanix.cookbook.di.preferences

internal object ExpandedStateEntryFormatter : (Pair<*, *>) -> String {
    override fun invoke(pair: Pair<*, *>): String {
        val (key, value) = pair
        // Nulls print as "null", so (null, 1) gives "null-1".
        return "$key-$value"
    }
}
