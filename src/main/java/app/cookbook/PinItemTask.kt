/*
 * Swipe action that pins the ingredient at a position; notifyItemChanged fires only when its
 * pinned flag flips from false.
 */
package app.cookbook

import cache.IngredientCache
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection

class PinItemTask(
    private var cache: IngredientCache?,
    private val position: Int
) : SwipeResultActionMoveToSwipedDirection() {
    override fun onPerformAction() {
        val item = cache?.getItem(position)

        if (item != null && item.isPinned.not()) {
            item.isPinned = true
            cache?.notifyItemChanged(position)
        }
    }

    override fun onCleanUp() {
        // Clearing the reference makes a later onPerformAction do nothing.
        cache = null
    }

    override fun onSlideAnimationEnd() {
    }
}
