/*
 * Member scope for a function class that builds its declared functions from the containing
 * FunctionClassDescriptor's kind, producing at most one invoke descriptor.
 */
package functions

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.c_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import storage.StorageManager

class FunctionClassScope(
    storageManager: StorageManager,
    containingClass: FunctionClassDescriptor
) : GivenFunctionsMemberScope(storageManager, containingClass) {

    // Declared functions: a plain one for function classes, a suspending one for suspend function classes.
    override fun h(): List<c_2> {
        val kind = (b as FunctionClassDescriptor).functionKind
        // Only Function and SuspendFunction get an invoke descriptor, created with the flag false
        // and true respectively; any other kind yields an empty list.
        return when(kind) {
            FunctionClassKind.Function -> listOf(FunctionInvokeDescriptor.Factory.create(b as FunctionClassDescriptor, false))
            FunctionClassKind.SuspendFunction -> listOf(FunctionInvokeDescriptor.Factory.create(b as FunctionClassDescriptor, true))
            else -> emptyList()
        }
    }
}
