package units

import com.bellanix.cookbook.model.IngredientUnit
import com.bellanix.cookbook.model.UnitEnum
import util.IngredientUnits

/** The ingredient list's name for util.IngredientUnits.findUnit. */
fun findUnit(units: List<IngredientUnit>, id: UnitEnum): IngredientUnit = IngredientUnits.findUnit(units, id)
