/*
 * Turns shared recipe JSON into a local RecipeModel, using Moshi with Kotlin reflection to read
 * the share format.
 */
package app.cookbook.data

import com.squareup.moshi.Moshi
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.model.RecipeModelForShare
import java.text.SimpleDateFormat
import java.util.Date
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object RecipeParser {
const val DATE_FORMAT = "dd.MM.yyyy HH:mm"

const val DEFAULT_INGREDIENT_VALUE = -1f

fun parseRecipeFromJson(json: String): RecipeModel? {

    val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

    val jsonAdapter = moshi.adapter(RecipeModelForShare::class.java)

    // Moshi returns null for a JSON null literal and throws on malformed input; a null here makes
    // the method return null.
    val recipeShare = jsonAdapter.fromJson(json)

    return if (recipeShare != null) {
        // Fields the share does not carry get fixed values such as -1 and 1, and the formatted
        // date is the current time rather than the sender's, while dateCreatedLong keeps the
        // shared value.
        RecipeModel(
                -1,
                recipeShare.recipeName,
                recipeShare.recipeDescription,
                SimpleDateFormat(DATE_FORMAT).format(Date()),
                recipeShare.dateCreatedLong,
                -1,
                false,
                0,
                // copy() resets each id to -1, so the sender's ingredient row ids are not reused here.
                recipeShare.ingredients.map { it.copy() }.toMutableList(),
                recipeShare.imagePath,
                1
        )
    } else {
        null
    }
}
}
