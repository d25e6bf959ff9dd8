/*
 * Swipe action that pins the entry at row and column; the cache is notified only if the entry was
 * unpinned.
 */
package app.cookbook

import cache.EntryCache
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection

class PinEntryTask(
    private var cache: EntryCache?,
    private val row: Int,
    private val column: Int
) : SwipeResultActionMoveToSwipedDirection() {
    override fun onPerformAction() {
        val entry = cache?.findEntry(row, column)

        if (entry != null && entry.isPinned.not()) {
            entry.isPinned = true
            cache?.notifyChanged()
        }
    }

    override fun onCleanUp() {
        // The reference is released after the swipe, so later calls do nothing.
        cache = null
    }

    override fun onSlideAnimationEnd() {
    }
}
