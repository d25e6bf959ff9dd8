package app.cookbook.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RecipeGroupDb(
        var name: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var orderNumber: Int = -1

    var expanded: Boolean = true
}
