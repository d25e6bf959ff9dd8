package app.cookbook

import cache.IngredientCache
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault

class UnpinItemTask(
    private var cache: IngredientCache?,
    private val itemId: Int
) : SwipeResultActionDefault() {
    override fun onPerformAction() {
        val item = cache?.getItem(itemId)

        // Notifies only when the item was pinned; after release, run does nothing.
        if (item != null && item.isPinned) {
            item.isPinned = false
            cache?.notifyItemChanged(itemId)
        }
    }

    override fun onCleanUp() {
        cache = null
    }
}
