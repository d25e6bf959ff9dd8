/*
 * Holds one recipe and builds the forms it is shared in: a clipped text list of ingredients, a
 * RecipeModelForShare copy, and an image path that falls back to a bundled drawable chosen by
 * recipeId. ingredientsToText rewrites each ingredient's unit in place before it formats them, so
 * calling it changes the stored ingredients.
 */
package com.bellanix.cookbook.model

import android.net.Uri
import base.CacheEntry
import com.bellanix.cookbook.R
import java.io.Serializable
import java.text.NumberFormat
import logging.AppLogger

data class RecipeModel(
    var id: Long = -1,
    var recipeName: String,
    var recipeDescription: String,
    val dateCreated: String,
    var dateCreatedLong: Long = System.currentTimeMillis(),
    var orderNumber: Int = -1,
    var deleted: Boolean = false,
    var recipeId: Long = 0,
    var ingredients: MutableList<Ingredient> = ArrayList(),
    var imagePath: String = "",
    var groupId: Long = 1,
) : CacheEntry(), Serializable {

    /**
     * This is declared in the body, so it starts equal to dateCreated and is left out of equals,
     * hashCode, toString and copy.
     */
    var lastDateModified: String = dateCreated

    // Swaps each ingredient's unit for the matching one from listOfUnits, then lists them, cut to
    // maxLength chars (102 for a link preview; pass Int.MAX_VALUE for the whole list)
    fun ingredientsToText(listOfUnits: List<IngredientUnit>, precision: Int, maxLength: Int = 102): String = ingredients.onEach { ingredient ->
        ingredient.unit = listOfUnits.firstOrNull { unit -> unit.idUnit == ingredient.unit.idUnit } ?: ingredient.unit
    }.joinToString("\n") { ingredient ->
        val formatter = NumberFormat.getNumberInstance()
        formatter.minimumFractionDigits = 0
        // Fraction digits are clamped to 1..3, so precision 0 allows at most one digit and
        // precision 5 allows at most three.
        formatter.maximumFractionDigits = when {
            precision < 1 -> 1
            precision > 3 -> 3
            else -> precision
        }
        "* ${ingredient.name} - ${formatter.format(ingredient.count)} ${ingredient.unit.name}"
    }.apply { AppLogger.log("ResultIngredients length = %s", this.length) }
        .run { if (length >= maxLength) substring(0, maxLength) + "..." else this }

    /**
     * The share copy is stamped with the current time rather than dateCreatedLong, and it drops
     * id, orderNumber, groupId and deleted.
     */
    fun toRecipeModelForShare(): RecipeModelForShare = RecipeModelForShare(
        recipeName,
        recipeDescription,
        System.currentTimeMillis(),
        ingredients,
        imagePath
    )

    fun replaceIngredients(ingredientsForRecipe: List<Ingredient>) {
        // A fresh list is assigned rather than clearing the old one, so a list object held
        // elsewhere keeps its contents.
        ingredients = mutableListOf()
        addIngredients(ingredientsForRecipe)
    }

    fun addIngredients(newIngredients: List<Ingredient>) {
        ingredients.addAll(newIngredients)
    }

    val recipeImagePathOrDefault: String
        get() = when {
            !imagePath.isBlank() -> imagePath
            // A blank path becomes an android.resource URI only for recipeIds 7001 to 7005; any
            // other id gets an empty string.
            defaultImage() != R.drawable.ic_cuisine -> Uri.parse("android.resource://com.bellanix.cookbook/" + defaultImage())
                .toString()
            else -> ""
        }

    fun defaultImage(): Int = when (recipeId) {
        7001L -> R.drawable.db_default_dishes__pasta
        7002L -> R.drawable.db_default_dishes__pepper
        7003L -> R.drawable.db_default_dishes__grandma_borsch
        7004L -> R.drawable.db_default_dishes__grandma_pie
        7005L -> R.drawable.db_default_dishes__pancake
        else -> R.drawable.ic_cuisine
    }

}
