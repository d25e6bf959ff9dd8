/*
 * Orders ingredients by ascending orderNumber.
 */
package app.recipedetail

import com.bellanix.cookbook.model.Ingredient
import java.util.Comparator

class IngredientOrderComparator<T> : Comparator<Ingredient> {
    override fun compare(o1: Ingredient?, o2: Ingredient?): Int {
        // A null argument throws a NullPointerException through the !! operator.
        return compareValues(o1!!.orderNumber, o2!!.orderNumber)
    }
}
