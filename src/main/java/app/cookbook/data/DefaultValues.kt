/*
 * Float constants for ingredient counts; IngredientDb starts its count at
 * DEFAULT_VALUE_INGREDIENT.
 */
package app.cookbook.data

val DEFAULT_VALUE_INGREDIENT: Float = 1f
val UNCOUNTABLE_VALUE: Float = -1f
