/*
 * Sorts RecipeModel objects by ascending orderNumber; any other element type throws
 * ClassCastException.
 */
package app.clicklisteners

import com.bellanix.cookbook.model.RecipeModel

class RecipeOrderComparator<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        val r1 = o1 as RecipeModel
        val r2 = o2 as RecipeModel
        return compareValues(r1.orderNumber, r2.orderNumber)
    }
}
