package unitlist

import com.bellanix.cookbook.model.IngredientUnit

/**
 * Orders the unit chooser's list by unit name, ignoring case.
 */
class UnitComparator : Comparator<IngredientUnit> {
    override fun compare(a: IngredientUnit, b: IngredientUnit): Int = a.name.compareTo(b.name, ignoreCase = true)
}
