/*
 * Room entity for a food row whose nutrition values are kept as strings, with a deleted flag.
 */
package app.cookbook.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class FoodDb(
    var name: String
) {
    /**
     * The default 0 lets Room assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var foodId: Long = -1L
    var unitId: Int = 0
    var protein: String = ""
    var fat: String = ""
    var hydrocarbonate: String = ""
    var kCal: String = ""
    var deleted: Boolean = false
}
