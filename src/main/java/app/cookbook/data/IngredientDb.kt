package app.cookbook.data

/**
 * Only name is a constructor property, so data-class equality ignores ids and count.
 */
data class IngredientDb(val name: String) {
    var ingredientId: Long = 0
    var recipeId: Long = 0
    var count: Float = DEFAULT_VALUE_INGREDIENT
    var unitId: Int = 0
    var orderNumber: Int = 0

    /**
     * ingredientId and recipeId stay 0 until assigned.
     */
    constructor(
        name: String, count: Float,
        unitId: Int, orderNumber: Int
    ) : this(name) {
        this.count = count
        this.unitId = unitId
        this.orderNumber = orderNumber
    }
}
