package app.cookbook.data

import com.squareup.moshi.Moshi
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.model.RecipeModelForShare
import java.text.SimpleDateFormat
import java.util.Date
import json.AdapterFactory

val DATE_FORMAT = "dd.MM.yyyy HH:mm"

val DEFAULT_INGREDIENT_VALUE = -1f

fun parseRecipeFromJson(json: String): RecipeModel? {

    val moshi = Moshi.Builder()
            .add(AdapterFactory())
            .build()

    val jsonAdapter = moshi.adapter(RecipeModelForShare::class.java)

    val recipeShare = jsonAdapter.fromJson(json)

    // Moshi's fromJson returns null for a JSON null literal and throws on malformed input.
    return if (recipeShare != null) {
        RecipeModel(
                -1,
                recipeShare.recipeName,
                recipeShare.recipeDescription,
                SimpleDateFormat(DATE_FORMAT).format(Date()),
                recipeShare.dateCreatedLong,
                -1,
                false,
                0,
                recipeShare.ingredients,
                recipeShare.imagePath,
                1
        )
    } else {
        null
    }
}
