/*
 * Keeps the first CallableMemberDescriptor that passes predicate in the caller's Ref. b stores a
 * match only while the Ref is empty, c is true until then, and a returns the stored match or null.
 */
package traversal

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import se.a_2

private class FindFirstVisitor(
        private val found: Ref.ObjectRef<CallableMemberDescriptor>,
        private val predicate: (CallableMemberDescriptor) -> Boolean
) : a_2.b_2<CallableMemberDescriptor, CallableMemberDescriptor?>() {

    override fun b(current: CallableMemberDescriptor) {
        if (found.element == null && predicate(current)) {
            found.element = current
        }
    }

    override fun c(current: CallableMemberDescriptor): Boolean = found.element == null

    override fun a(): CallableMemberDescriptor? = found.element

}
