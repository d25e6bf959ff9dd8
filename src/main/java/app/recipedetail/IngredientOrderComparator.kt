package app.recipedetail

import a6.g3
import com.bellanix.cookbook.model.Ingredient
import java.util.Comparator

class IngredientOrderComparator<T> : Comparator<Ingredient> {
    /**
     * Ordering uses orderNumber only. A null ingredient throws NullPointerException through !!.
     */
    override fun compare(o1: Ingredient?, o2: Ingredient?): Int {
        return g3.g(o1!!.orderNumber, o2!!.orderNumber)
    }
}
