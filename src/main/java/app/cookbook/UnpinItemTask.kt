package app.cookbook

import cache.IngredientCache
import task.UnpinTask

class UnpinItemTask(
    private var cache: IngredientCache?,
    private val itemId: Int
) : UnpinTask() {
    override fun run() {
        val item = cache?.getItem(itemId)

        // Notifies only when the item was pinned; after release, run does nothing.
        if (item != null && item.isPinned) {
            item.isPinned = false
            cache?.notifyItemChanged(itemId)
        }
    }

    override fun release() {
        cache = null
    }
}
