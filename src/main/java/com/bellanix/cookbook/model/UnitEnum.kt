/*
 * Fifteen unit constants, ordered with NOTHING first.
 */
package com.bellanix.cookbook.model

enum class UnitEnum {
    NOTHING, ML, L, GR, KG, PCS, TEASPOON, TABLESPOON, CUP, OUNCES, PACKAGE, PINCH, POUNDS, DASH, PINT
}
