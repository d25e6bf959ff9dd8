package util

import android.content.Context
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.IngredientUnit
import com.bellanix.cookbook.model.UnitEnum

/**
 * The units a recipe ingredient or a food can have: one per UnitEnum constant, in ordinal order,
 * so that a unit's index in the list is its ordinal. Names come from R.array.units_list.
 */
object IngredientUnits {

    @JvmStatic
    fun getAll(context: Context): ArrayList<IngredientUnit> {
        val names = context.resources.getStringArray(R.array.units_list)
        return UnitEnum.values().mapTo(ArrayList()) { IngredientUnit(it, names[it.ordinal]) }
    }

    /**
     * The entry of units for id; a unit without a name when the list has none.
     */
    @JvmStatic
    fun findUnit(units: List<IngredientUnit>, id: UnitEnum): IngredientUnit =
        units.firstOrNull { it.idUnit == id } ?: IngredientUnit(id)
}

/*
 * The other names the screens call the same units helper by.
 */

/** The units, as IngredientUnits.getAll gives them. */
fun getUnits(context: Context): ArrayList<IngredientUnit> = IngredientUnits.getAll(context)

object UnitUtils {
    @JvmStatic
    fun loadUnits(context: Context): ArrayList<IngredientUnit> = IngredientUnits.getAll(context)

    @JvmStatic
    fun findUnit(units: List<IngredientUnit>, id: UnitEnum): IngredientUnit = IngredientUnits.findUnit(units, id)
}
