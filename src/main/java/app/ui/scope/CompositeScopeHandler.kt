/*
 * Combines several ScopeHandler instances into one by forwarding each call to every inner handler
 * in list order. The add methods let each handler append into the same shared result collection.
 * The name getters concatenate each handler's list in order without removing duplicates. With an
 * empty list, as in ScopeHandler.empty, add calls do nothing and both getters return empty lists.
 */
package app.ui.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name

class CompositeScopeHandler(private val inner: List<ScopeHandler>) : ScopeHandler {

    override fun addConstructors(
        thisDescriptor: ClassDescriptor,
        result: MutableList<ClassConstructorDescriptor>?
    ) {
        // result may be null and is passed on unchanged, so each inner handler decides how to
        // treat a null container.
        inner.forEach { handler ->
            handler.addConstructors(thisDescriptor, result)
        }
    }

    override fun addFunctions(thisDescriptor: ClassDescriptor, name: Name, result: MutableCollection<SimpleFunctionDescriptor>?) {
        inner.forEach { handler ->
            handler.addFunctions(thisDescriptor, name, result)
        }
    }

    override fun getFunctionNames(thisDescriptor: ClassDescriptor): List<Name> {
        val names = mutableListOf<Name>()
        // Names are gathered in handler order, so a name reported by two handlers appears twice.
        inner.forEach { handler ->
            names.addAll(handler.getFunctionNames(thisDescriptor))
        }
        return names
    }

    override fun getPropertyNames(thisDescriptor: ClassDescriptor): List<Name> {
        val names = mutableListOf<Name>()
        inner.forEach { handler ->
            names.addAll(handler.getPropertyNames(thisDescriptor))
        }
        return names
    }

    /**
     * Property entries are collected as SimpleFunctionDescriptor values, matching the ScopeHandler
     * signature, and every handler writes into the same result.
     */
    override fun addProperties(thisDescriptor: ClassDescriptor, name: Name, result: MutableCollection<SimpleFunctionDescriptor>?) {
        inner.forEach { handler ->
            handler.addProperties(thisDescriptor, name, result)
        }
    }
}
