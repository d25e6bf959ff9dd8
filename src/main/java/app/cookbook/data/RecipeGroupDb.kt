package app.cookbook.data

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "recipe_group")
data class RecipeGroupDb(
        var name: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /**
     * Not stored by Room, so it reads back as -1 after loading.
     */
    @Ignore
    var orderNumber: Int = -1

    @Ignore
    var expanded: Boolean = true
}
