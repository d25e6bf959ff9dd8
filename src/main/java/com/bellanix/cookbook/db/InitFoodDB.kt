/*
 * Seeds the recipe database with foods, recipes and groups, and builds sample ingredient lists
 * from localized string resources. Each add method looks a row up by id through repo.recipeDao on
 * a new IO coroutine, then either changes the existing row or inserts a new one. These methods
 * return before the database work finishes, so callers cannot rely on a row existing right after
 * the call. The ingredient builders only create objects in memory, and their results can be passed
 * to addRecipeToDb, which links each ingredient to the recipe it inserts.
 */
package com.bellanix.cookbook.db

import android.content.Context
import android.util.Log
import com.bellanix.cookbook.R
import data.set
import entity.DATE_FORMAT
import entity.Food
import entity.Group
import entity.Ingredient
import entity.Recipe
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InitFoodDB(private val ctx: Context, private val repo: RecipeRepository) {

    fun addProductToDb(id: String, title: String, unitId: Int) {
        val recipeDao = repo.recipeDao
        CoroutineScope(Dispatchers.IO).launch {
            // The id is converted with toLong inside the coroutine, so a non-numeric id throws
            // there rather than at the call site.
            var food = recipeDao.getFoodById(id.toLong())
            if (food != null) {
                // An existing food only has its name replaced; the unitId argument is used only
                // when a new food is created.
                food.name = title
                recipeDao.saveFood(food)
            } else {
                food = Food(title)
                food.foodId = id.toLong()
                food.unitId = unitId
                recipeDao.saveFood(food)
            }
        }
    }

    fun addRecipeToDb(
        recipeId: Long,
        name: String,
        imgPath: String,
        orderNumber: Int,
        ingredients: List<Ingredient>
    ) {
        val recipeDao = repo.recipeDao
        CoroutineScope(Dispatchers.IO).launch {
            /** check if a recipe is in db */
            var recipe = recipeDao.getRecipeById(recipeId)
            // An existing recipe is left as it is, ingredients included, so calling this again
            // with the same recipeId adds no duplicate rows.
            if (recipe != null) {
                return@launch
            } else {
                recipe = Recipe(name)
                recipe.recipeId = recipeId
                recipe.dateCreated = SimpleDateFormat(DATE_FORMAT).format(Date())
                recipe.orderNumber = orderNumber
                recipe.recipeImage = imgPath
                recipe.lastDateModified = SimpleDateFormat(DATE_FORMAT).format(Date())
                val insertedRecipeId = recipeDao.insertRecipe(recipe)
                for (ingredient in ingredients) {
                    // The id returned by insertRecipe, not the recipeId argument, is written into
                    // each ingredient, which changes the caller's Ingredient objects.
                    ingredient.recipeId = insertedRecipeId
                    val insertedIngredientId = recipeDao.insertIngredient(ingredient)
                    Log.d("TAG", "insertedIngredientId =  $insertedIngredientId")
                }
            }
        }
    }

    private fun addGroupToDb(id: Long, groupName: String) {
        val recipeDao = repo.recipeDao
        CoroutineScope(Dispatchers.IO).launch {
            // An existing group is renamed through updateGroup, while a missing one is created
            // through insertGroup with the given id.
            var group = recipeDao.getGroupById(id)
            if (group != null) {
                group.name = groupName
                recipeDao.updateGroup(group)
            } else {
                group = Group(groupName)
                group.id = id
                group.orderNumber = 0
                recipeDao.insertGroup(group)
            }
        }
    }

    /**
     * Uses the context passed in rather than the constructor's ctx, and returns five ingredients
     * in a fixed order.
     */
    fun getBasicProducts(ctx: Context): List<Ingredient> {
        val list = mutableListOf<Ingredient>()
        val flourName = ctx.getString(R.string.food__flour)
        val flour = Ingredient(flourName)
        flour.count = 150f
        flour.unitId = 3
        list.add(flour)
        val sugarName = ctx.getString(R.string.food__sugar)
        val sugar = Ingredient(sugarName)
        set(sugar, 50f, 3, 1)
        list.add(sugar)
        val eggsName = ctx.getString(R.string.food__egg)
        val eggs = Ingredient(eggsName)
        set(eggs, 1f, 5, 2)
        list.add(eggs)
        val milkName = ctx.getString(R.string.food__milk)
        val milk = Ingredient(milkName)
        set(milk, 200f, 1, 3)
        list.add(milk)
        val blueberryName = ctx.getString(R.string.food__blueberry)
        val blueberry = Ingredient(blueberryName)
        set(blueberry, 20f, 5, 4)
        list.add(blueberry)
        return list
    }

    /**
     * Returns four ingredients in a MutableList, so callers can add more before saving.
     */
    fun getAppleProducts(ctx: Context): MutableList<Ingredient> {
        val list = mutableListOf<Ingredient>()
        val flourName: String = ctx.getString(R.string.food__flour)
        val flour = Ingredient(flourName)
        set(flour, 150f, 3, 0)
        list.add(flour)
        val sugarName = ctx.getString(R.string.food__sugar)
        val sugar = Ingredient(sugarName)
        set(sugar, 150f, 3, 1)
        list.add(sugar)
        val eggsName = ctx.getString(R.string.food__egg)
        val eggs = Ingredient(eggsName)
        set(eggs, 2f, 5, 2)
        list.add(eggs)
        val appleName = ctx.getString(R.string.food__apple)
        val apple = Ingredient(appleName)
        set(apple, 4f, 5, 3)
        list.add(apple)
        return list
    }
}
