/*
 * Converts recipes, ingredients and recipe groups between domain models and Room rows in both
 * directions. A negative id is not copied, so the row keeps its default id of 0. A negative group
 * id is replaced by group 1. Units are stored as UnitEnum ordinals and are looked up again by
 * index when read.
 */
package app.cookbook.data

import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.IngredientUnit
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.model.UnitEnum

fun RecipeModel.toDb(): RecipeDbModel {
    val recipeDbModel = RecipeDbModel(recipeName)
    recipeDbModel.recipeDescription = recipeDescription
    recipeDbModel.dateCreated = dateCreated
    recipeDbModel.dateCreatedLong = dateCreatedLong
    recipeDbModel.orderNumber = orderNumber
    recipeDbModel.recipeImage = imagePath
    recipeDbModel.lastDateModified = lastDateModified
    recipeDbModel.recipeId = recipeId
    recipeDbModel.deleted = deleted
    // Any negative groupId, such as -1, is stored as 1, and toModel applies the same rule when
    // reading.
    recipeDbModel.groupId = if (groupId < 0) 1 else groupId
    if (id >= 0L) {
        recipeDbModel.id = id
    }
    return recipeDbModel
}

fun Ingredient.toDbIngredient(): IngredientDb {
    val ingredientDb = IngredientDb(name)
    ingredientDb.count = count
    ingredientDb.orderNumber = orderNumber
    if (id >= 0) {
        ingredientDb.ingredientId = id
    }
    // The stored number depends on UnitEnum declaration order, so reordering its constants changes
    // what existing rows mean.
    ingredientDb.unitId = unit.idUnit.ordinal
    return ingredientDb
}

fun RecipeWithIngredients.toModel(): RecipeModel {
    val recipeModel =
        RecipeModel(
            recipe.id, recipe.name,
            recipe.recipeDescription, recipe.dateCreated,
            orderNumber = recipe.orderNumber
        )
    recipeModel.lastDateModified = recipe.lastDateModified
    recipeModel.dateCreatedLong = recipe.dateCreatedLong
    recipeModel.imagePath = recipe.recipeImage
    recipeModel.recipeId = recipe.recipeId
    recipeModel.deleted = recipe.deleted
    recipeModel.groupId = if (recipe.groupId < 0) 1 else recipe.groupId
    val ingredients: MutableList<Ingredient> = mutableListOf()
    val ingredientRows: List<IngredientDb> = this.ingredients
    // Ingredients are converted in row order, and each orderNumber is copied as is rather than
    // recomputed.
    for (item in ingredientRows) {
        ingredients.add(item.toModel())
    }
    recipeModel.addIngredients(ingredients)
    return recipeModel
}

fun RecipeGroup.toDb(): RecipeGroupDb {
    val groupDb = RecipeGroupDb(name)
    groupDb.orderNumber = orderNumber
    groupDb.expanded = expanded
    if (id >= 0L) {
        groupDb.id = id
    }
    return groupDb
}

fun IngredientDb.toModel(): Ingredient {
    val ingredient = Ingredient(name, count)
    ingredient.orderNumber = orderNumber
    ingredient.id = ingredientId
    // values()[unitId] throws ArrayIndexOutOfBoundsException when a row holds an ordinal outside
    // the enum.
    ingredient.unit = IngredientUnit(UnitEnum.values()[unitId])
    return ingredient
}

/**
 * A non-null id argument replaces the row's id in the result, while null keeps this.id.
 */
fun RecipeGroupDb.toModel(id: Long? = null): RecipeGroup {
    return RecipeGroup(
        id ?: this.id,
        this.name,
        this.orderNumber,
        this.expanded
    )
}
