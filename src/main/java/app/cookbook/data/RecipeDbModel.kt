package app.cookbook.data

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "recipe")
data class RecipeDbModel(
    var name: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @Ignore
    var recipeId: Long = 0
    @Ignore
    var dateCreated: String = ""
    @Ignore
    var lastDateModified: String = ""

    @Ignore
    var recipeImage: String = ""

    @Ignore
    var recipeDescription: String = ""

    @Ignore
    var orderNumber: Int = -1

    @Ignore
    var dateCreatedLong = System.currentTimeMillis()

    @Ignore
    var groupId: Long = 1

    @Ignore
    var deleted: Boolean = false
}
