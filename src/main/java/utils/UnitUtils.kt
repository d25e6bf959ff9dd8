package utils

import android.content.Context
import com.bellanix.cookbook.model.IngredientUnit
import com.bellanix.cookbook.model.UnitEnum
import util.IngredientUnits

/** The unit chooser's name for the units helper, util.IngredientUnits. */
object UnitUtils {
    fun getUnits(context: Context): ArrayList<IngredientUnit> = IngredientUnits.getAll(context)

    fun findUnit(units: List<IngredientUnit>, id: UnitEnum): IngredientUnit = IngredientUnits.findUnit(units, id)
}
