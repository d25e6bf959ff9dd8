/*
 * Pairs a UnitEnum with a name, which is empty by default.
 */
package com.bellanix.cookbook.model

import java.io.Serializable

data class IngredientUnit(
    val idUnit: UnitEnum,
    val name: String = "",
) : Serializable
