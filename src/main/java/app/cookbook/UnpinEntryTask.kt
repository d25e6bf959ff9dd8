/*
 * Default swipe action that unpins the entry at row and column.
 */
package app.cookbook

import cache.EntryCache
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault

class UnpinEntryTask(
    private val cache: EntryCache?,
    private val row: Int,
    private val column: Int
) : SwipeResultActionDefault() {
    override fun onPerformAction() {
        val entry = cache?.findEntry(row, column)

        // An entry that is missing or already unpinned leaves the cache untouched.
        if (entry != null && entry.isPinned) {
            entry.isPinned = false
            cache?.notifyChanged()
        }
    }

    override fun onCleanUp() {
    }
}
