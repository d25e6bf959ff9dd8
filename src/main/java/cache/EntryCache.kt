package cache

import base.CacheEntry

/**
 * The recipe list as the swipe tasks see it: the entry at a group and child position (child -1
 * is the group itself), and a way to redraw the list after an entry changed.
 */
interface EntryCache {
    fun findEntry(groupPosition: Int, childPosition: Int): CacheEntry?

    fun notifyChanged()
}
