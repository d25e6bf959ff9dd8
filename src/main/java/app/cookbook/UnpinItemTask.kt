/*
 * Default swipe action that clears the pinned flag of the ingredient at a position and redraws
 * that item.
 */
package app.cookbook

import cache.IngredientCache
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault

class UnpinItemTask(
    private var cache: IngredientCache?,
    private val position: Int
) : SwipeResultActionDefault() {
    override fun onPerformAction() {
        val item = cache?.getItem(position)

        if (item != null && item.isPinned) {
            item.isPinned = false
            cache?.notifyItemChanged(position)
        }
    }

    override fun onCleanUp() {
        // The reference is released after the swipe, so later calls do nothing.
        cache = null
    }
}
