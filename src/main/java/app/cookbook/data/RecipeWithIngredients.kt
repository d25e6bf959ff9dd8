/*
 * Room query result pairing a recipe row with every IngredientDb whose recipeId equals that
 * recipe's id.
 */
package app.cookbook.data

import androidx.room.Embedded
import androidx.room.Relation

data class RecipeWithIngredients(

        @Embedded
        val recipe: RecipeDbModel,

        @Relation(parentColumn = "id", entityColumn = "recipeId")
        val ingredients: List<IngredientDb>
)
