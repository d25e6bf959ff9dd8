/*
 * Orders Ingredient values by orderNumber, smallest first, using compareValues.
 */
package app.ui.recipe

import com.bellanix.cookbook.model.Ingredient
import java.util.Comparator

class IngredientOrderComparator<T> : Comparator<Ingredient> {
    override fun compare(a: Ingredient, b: Ingredient) = compareValues(a.orderNumber, b.orderNumber)
}
