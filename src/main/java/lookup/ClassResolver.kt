/*
 * Declares class lookup by id and by package, and nested-class existence checks.
 */
package lookup

interface ClassResolver {
    fun resolveClassId(classId: vd.b_2): ad.c_2?
    fun getClassesInPackage(fqName: vd.c_2): Collection<ad.c_2>
    fun hasNestedClass(fqName: vd.c_2, name: vd.e_2): Boolean
}
