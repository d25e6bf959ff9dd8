package app.cookbook

import cache.IngredientCache
import task.PinTask

class PinItemTask(
    private var cache: IngredientCache?,
    private val itemId: Int
) : PinTask() {
    override fun run() {
        val item = cache?.getItem(itemId)

        // Notifies only on an actual change, so repeated pins stay silent.
        if (item != null && item.isPinned.not()) {
            item.isPinned = true
            cache?.notifyItemChanged(itemId)
        }
    }

    override fun release() {
        cache = null
    }

    override fun finish() {
    }
}
