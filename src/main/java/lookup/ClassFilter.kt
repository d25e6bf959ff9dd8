/*
 * Declares a yes/no test over a classDescriptor and a descriptor. AcceptAll passes everything, and
 * ExcludePlatformDependent rejects a descriptor whose l().q(PLATFORM_DEPENDENT_CLASS_ID) returns
 * true.
 */
package lookup

import ad.c_2
import kotlin.reflect.jvm.internal.impl.descriptors.f_2

interface ClassFilter {
    fun accept(classDescriptor: c_2, descriptor: f_2): Boolean

    object AcceptAll : ClassFilter {
        override fun accept(classDescriptor: c_2, descriptor: f_2) = true
    }

    object ExcludePlatformDependent : ClassFilter {
        /**
         * The cast throws ClassCastException if descriptor is not a bd.b_2.
         */
        override fun accept(classDescriptor: c_2, descriptor: f_2): Boolean =
            !(descriptor as bd.b_2).l().q(PlatformDependentAnnotation.PLATFORM_DEPENDENT_CLASS_ID)
    }
}
