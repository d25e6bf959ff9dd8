/*
 * Recipe group kept as a cache entry; groups start out expanded.
 */
package app.cookbook.data

import base.CacheEntry

data class RecipeGroup(
        val id: Long,
        var name: String,
        var orderNumber: Int,
        var expanded: Boolean = true
) : CacheEntry()
