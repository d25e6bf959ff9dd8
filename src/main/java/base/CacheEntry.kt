package base

/**
 * Base of every list row (recipe, group, ingredient, food): whether the row is swiped open
 * (pinned) and its view type in the recipe list (0 = recipe row, 1 = rating row). List state
 * only, so it is left out of Java serialization and of the JSON that Moshi writes.
 */
open class CacheEntry {
    @Transient
    var isPinned: Boolean = false

    @Transient
    var viewType: Int = 0
}
