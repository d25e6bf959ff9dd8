package cache

import base.CacheEntry

/**
 * The ingredient editor's list as the swipe tasks see it: the item at an adapter position, and a
 * way to redraw that one row.
 */
interface IngredientCache {
    fun getItem(position: Int): CacheEntry?

    fun notifyItemChanged(position: Int)
}
