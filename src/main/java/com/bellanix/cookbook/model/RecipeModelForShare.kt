package com.bellanix.cookbook.model

import com.squareup.moshi.Moshi
import java.io.Serializable
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Both branches of toJsonString serialize a copy, so this instance is never altered. With
 * forLink false, every field is kept.
 */
data class RecipeModelForShare(
    var recipeName: String,
    var recipeDescription: String,
    var dateCreatedLong: Long = System.currentTimeMillis(),
    var ingredients: List<Ingredient> = ArrayList(),
    var imagePath: String = "",
) : Serializable {
    // With forLink, the description is cleared and only remote image paths are kept
    fun toJsonString(forLink: Boolean = true): String = (if (forLink) copy(
        recipeDescription = "",
        imagePath = imagePath.takeIf { it.startsWith("http") } ?: ""
    ) else copy())
        .let { Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(RecipeModelForShare::class.java).toJson(it) }

}
