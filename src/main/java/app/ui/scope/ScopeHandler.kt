package app.ui.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor as b_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as c_2
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as f_2
import kotlin.reflect.jvm.internal.impl.name.Name as e_2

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
     * @param thisDescriptor a [c_2] for which we need to add constructors
     * @param result this is the container list with the results
     */
    fun addConstructors(thisDescriptor: c_2, result: MutableList<b_2>?)
    /**
     * @param name the fn name to add
     * @param thisDescriptor a [c_2] for which we need to add fns
     * @param result this is the container list with the results
     */
    fun addFunctions(thisDescriptor: c_2, name: e_2, result: MutableCollection<f_2>?)
    /**
     * @param thisDescriptor a [c_2] for which we need fns
     */
    fun getFunctionNames(thisDescriptor: c_2): List<e_2>
    /**
     * @param thisDescriptor a [c_2] for which we need properties
     */
    fun getPropertyNames(thisDescriptor: c_2): List<e_2>

    /**
     * @param name the property name to add
     * @param thisDescriptor a [c_2] for which we need to add properties
     * @param result this is the container list with the results
     */
    fun addProperties(thisDescriptor: c_2, name: e_2, result: MutableCollection<f_2>?)
}
