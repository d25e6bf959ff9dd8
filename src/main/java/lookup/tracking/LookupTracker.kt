/*
 * Interface for recording each name lookup by file, position, name and scope, then flushing;
 * NoOpLookupTracker discards every call.
 */
package lookup.tracking

import kotlin.reflect.jvm.internal.impl.incremental.components.Position
import kotlin.reflect.jvm.internal.impl.incremental.components.ScopeKind

/**
 * Records lookups.
 */
interface LookupTracker {
    fun recordLookup(filePath: String, position: Position, name: String?, scopeKind: ScopeKind, scopeFqName: String?)

    fun flush()

    /**
     * Tracker that ignores every lookup.
     */
    object NoOpLookupTracker : LookupTracker {
        // Has an empty body, so recorded lookups are lost and flush has nothing to write.
        override fun recordLookup(
            filePath: String,
            position: Position,
            name: String?,
            scopeKind: ScopeKind,
            scopeFqName: String?
        ) {
        }

        override fun flush() {}
    }
}
