/*
 * Holds the kotlin.internal.PlatformDependent name that ExcludePlatformDependent tests descriptors
 * against.
 */
package lookup

import vd.c_2

object PlatformDependentAnnotation {
    @JvmField
    val PLATFORM_DEPENDENT_CLASS_ID = c_2("kotlin.internal.PlatformDependent")
}
