package app.ui.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * Implementations append into the caller's `result` instead of returning a new collection, and
 * must accept a null `result`.
 */
interface ScopeHandler{
    companion object{
        /**
         * Shared no-op instance: it has no inner handlers, so it never touches `result` and always
         * returns empty name lists.
         */
        val empty = CompositeScopeHandler(listOf())
    }
    /**
     * @param thisDescriptor a [ClassDescriptor] for which we need to add constructors
     * @param result this is the container list with the results
     */
    fun addConstructors(thisDescriptor: ClassDescriptor, result: MutableList<ClassConstructorDescriptor>?)
    /**
     * @param name the fn name to add
     * @param thisDescriptor a [ClassDescriptor] for which we need to add fns
     * @param result this is the container list with the results
     */
    fun addFunctions(thisDescriptor: ClassDescriptor, name: Name, result: MutableCollection<SimpleFunctionDescriptor>?)
    /**
     * @param thisDescriptor a [ClassDescriptor] for which we need fns
     */
    fun getFunctionNames(thisDescriptor: ClassDescriptor): List<Name>
    /**
     * @param thisDescriptor a [ClassDescriptor] for which we need properties
     */
    fun getPropertyNames(thisDescriptor: ClassDescriptor): List<Name>

    /**
     * @param name the property name to add
     * @param thisDescriptor a [ClassDescriptor] for which we need to add properties
     * @param result this is the container list with the results
     */
    fun addProperties(thisDescriptor: ClassDescriptor, name: Name, result: MutableCollection<SimpleFunctionDescriptor>?)
}
