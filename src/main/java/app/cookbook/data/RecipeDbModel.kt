package app.cookbook.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RecipeDbModel(
    var name: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var recipeId: Long = 0
    var dateCreated: String = ""
    var lastDateModified: String = ""

    var recipeImage: String = ""

    var recipeDescription: String = ""

    var orderNumber: Int = -1

    var deleted: Boolean = false

    /**
     * Epoch milliseconds taken when the object is built.
     */
    var dateCreatedLong = System.currentTimeMillis()

    var groupId: Long = 1
}
