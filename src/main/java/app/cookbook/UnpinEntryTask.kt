package app.cookbook

import cache.EntryCache
import task.UnpinTask

class UnpinEntryTask(
    private val cache: EntryCache?,
    private val row: Int,
    private val column: Int
) : UnpinTask() {
    override fun run() {
        val entry = cache?.findEntry(row, column)

        // Notifies only when the entry was pinned, so repeated unpins stay silent.
        if (entry != null && entry.isPinned) {
            entry.isPinned = false
            cache?.notifyChanged()
        }
    }

    override fun release() {
    }
}
