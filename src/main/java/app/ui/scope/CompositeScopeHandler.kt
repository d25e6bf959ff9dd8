package app.ui.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor as b_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as c_2
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as f_2
import kotlin.reflect.jvm.internal.impl.name.Name as e_2

/**
 * Each call is forwarded to every handler in `inner`, in list order. With an empty list nothing is
 * added and both name getters return empty lists.
 */
class CompositeScopeHandler(private val inner: List<ScopeHandler>) : ScopeHandler {

    override fun addConstructors(
        thisDescriptor: c_2,
        result: MutableList<b_2>?
    ) {
        // `result` is passed through unchanged, even when null, so each handler decides how to
        // treat a null container.
        inner.forEach { handler ->
            handler.addConstructors(thisDescriptor, result)
        }
    }

    override fun addFunctions(thisDescriptor: c_2, name: e_2, result: MutableCollection<f_2>?) {
        inner.forEach { handler ->
            handler.addFunctions(thisDescriptor, name, result)
        }
    }

    override fun getFunctionNames(thisDescriptor: c_2): List<e_2> {
        // Names are concatenated without deduplication, so a name reported by two handlers appears
        // twice.
        val names = mutableListOf<e_2>()
        inner.forEach { handler ->
            names.addAll(handler.getFunctionNames(thisDescriptor))
        }
        return names
    }

    override fun getPropertyNames(thisDescriptor: c_2): List<e_2> {
        val names = mutableListOf<e_2>()
        inner.forEach { handler ->
            names.addAll(handler.getPropertyNames(thisDescriptor))
        }
        return names
    }

    override fun addProperties(thisDescriptor: c_2, name: e_2, result: MutableCollection<f_2>?) {
        inner.forEach { handler ->
            handler.addProperties(thisDescriptor, name, result)
        }
    }
}
