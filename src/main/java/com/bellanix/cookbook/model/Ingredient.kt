/*
 * Holds one ingredient line of a recipe: its name, amount, position and unit. Equality and hashing
 * use those four fields, with the unit reduced to its idUnit. Two checks tell a blank entry from a
 * complete one.
 */
package com.bellanix.cookbook.model

import base.CacheEntry
import app.cookbook.data.RecipeParser

import java.io.Serializable

data class Ingredient(
    var name: String = "",
    var count: Float = RecipeParser.DEFAULT_INGREDIENT_VALUE,
    var orderNumber: Int = 0,
    var unit: IngredientUnit = IngredientUnit(UnitEnum.GR),
) : CacheEntry(), Serializable {
    /**
     * errorCount, error and id are left out of equals and hashCode. Ingredients that differ only
     * in these fields compare equal.
     */
    var errorCount: Int? = null
    var error: Int? = null
    var id: Long = -1L

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is Ingredient) return false
        // Units with the same idUnit but different names count as equal. hashCode hashes the same
        // fields to match.
        return name == other.name && count == other.count && orderNumber == other.orderNumber && unit.idUnit == other.unit.idUnit
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + count.hashCode()
        result = 31 * result + orderNumber.hashCode()
        result = 31 * result + unit.idUnit.hashCode()
        return result
    }

    /**
     * isEmpty and isValid are not opposites. A blank name with count 2 is neither.
     */
    fun isEmpty() = name.isEmpty() && count <= 0

    fun isValid() = name.isNotEmpty() && count > 0
}
