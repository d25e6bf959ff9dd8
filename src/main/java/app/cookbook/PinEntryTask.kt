package app.cookbook

import cache.EntryCache
import task.PinTask

class PinEntryTask(
    private var cache: EntryCache?,
    private val row: Int,
    private val column: Int
) : PinTask() {
    override fun run() {
        val entry = cache?.findEntry(row, column)

        // Skips entries that are already pinned, so the cache is notified only on a real change.
        if (entry != null && entry.isPinned.not()) {
            entry.isPinned = true
            cache?.notifyChanged()
        }
    }

    override fun release() {
        cache = null
    }

    override fun finish() {
    }
}
