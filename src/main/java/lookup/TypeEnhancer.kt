/*
 * Declares a per-class hook that rewrites a computed type; IdentityTypeEnhancer returns the type
 * unchanged.
 */
package lookup

import me.z
import vd.b_2

interface TypeEnhancer {
    fun enhance(classId: b_2, computedType: z): z

    object IdentityTypeEnhancer : TypeEnhancer {
        override fun enhance(classId: b_2, computedType: z): z = computedType
    }
}
