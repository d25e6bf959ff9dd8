/*
 * Declares four per-class lookups, each keyed by a classDescriptor and returning a Collection;
 * getFunctions also takes a name.
 */
package lookup

import ad.b_2
import ad.c_2
import kotlin.reflect.jvm.internal.impl.descriptors.f_2
import me.v_2
import vd.e_2

interface ClassMemberProvider {
    fun getConstructors(classDescriptor: c_2): Collection<v_2>
    fun getNestedClassNames(classDescriptor: c_2): Collection<e_2>
    fun getFunctions(name: e_2, classDescriptor: c_2): Collection<f_2>
    fun getRelatedClasses(classDescriptor: c_2): Collection<b_2>

    /**
     * Null-object implementation: every lookup returns an empty list, so callers can iterate
     * results without null checks.
     */
    object EmptyMemberProvider : ClassMemberProvider {
        override fun getConstructors(classDescriptor: c_2) = emptyList<v_2>()
        override fun getNestedClassNames(classDescriptor: c_2) = emptyList<e_2>()
        override fun getFunctions(name: e_2, classDescriptor: c_2) = emptyList<f_2>()
        override fun getRelatedClasses(classDescriptor: c_2) = emptyList<b_2>()
    }
}
