/*
 * Room entity for one ingredient row, tied to its recipe through recipeId.
 */
package app.cookbook.data

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class IngredientDb(val name: String) {
    @PrimaryKey(autoGenerate = true)
    var ingredientId: Long = 0
    var count: Float = DEFAULT_VALUE_INGREDIENT
    var orderNumber: Int = 0
    var unitId: Int = 0
    var recipeId: Long = 0

    @Ignore
    constructor(
        name: String, count: Float,
        unitId: Int, orderNumber: Int
    ) : this(name) {
        this.count = count
        this.unitId = unitId
        this.orderNumber = orderNumber
    }
}
