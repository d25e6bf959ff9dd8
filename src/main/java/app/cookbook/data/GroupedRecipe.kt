/*
 * Pairs a recipe group with a mutable list of its cache entries.
 */
package app.cookbook.data

import base.CacheEntry

data class GroupedRecipe(val group: RecipeGroup, val recipes: MutableList<CacheEntry>)
