/*
 * Returns a descriptor's overriddenDescriptors, or those of its a() result when
 * useOriginalDescriptor is set; a null input or null overrides give an empty list.
 */
package traversal

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import se.a_2

private class OverriddenNeighbors<N>(
    val useOriginalDescriptor: Boolean
) : a_2.c_2<CallableMemberDescriptor> {

    override fun a(current: CallableMemberDescriptor?): Iterable<CallableMemberDescriptor> {
        val target = if (useOriginalDescriptor) current?.a() else current
        return target?.overriddenDescriptors ?: emptyList()
    }

}
