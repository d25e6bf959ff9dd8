/*
 * Seeds the recipe database with one group, a fixed catalog of products and five sample recipes,
 * all named through Android string resources. populateDatabase drives the whole run: it starts one
 * insert for the group, then calls addProduct once per product and addRecipe once per recipe,
 * passing literal ids. Each insert, whether made directly or through addProduct and addRecipe,
 * reads recipeDao from the shared repository and starts its own coroutine on Dispatchers.IO, so
 * the inserts run independently of each other and of the caller, with no ordering between them and
 * nothing the caller can await. Recipe ingredient lists are built inline or by getPieIngredients
 * and getBakingIngredients, which return fresh mutable lists whose entries carry a name, a count,
 * a unit number and a position.
 */
package com.bellanix.cookbook.db

import android.content.Context

import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.UnitEnum

import app.cookbook.data.IngredientDb

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no state beyond its two constructor properties, so creating it has no side effects; all
 * database writes start only when populateDatabase or the add helpers are called.
 */
class FoodDbInitializer(
    val context: Context,
    val repository: RecipeRepository
) {
    /**
     * Stores one product row, where id is a string key and unitType is the ordinal of a UnitEnum
     * value, as populateDatabase passes it. Because ordinals follow declaration order, reordering
     * UnitEnum changes the numbers stored for products seeded later. The method returns at once,
     * and an exception thrown by the insert inside launch is not rethrown to the caller.
     */
    fun addProduct(id: String, name: String, unitType: Int) {
        // The dao reference is taken on the calling thread, and the coroutine captures that
        // reference along with the three arguments.
        val dao = repository.recipeDao
        // Launches the insert in a new coroutine scope
        CoroutineScope(Dispatchers.IO).launch {
            dao.insertProduct(id, name, unitType)
        }
    }

    /**
     * Stores one recipe with its id, display name, list position and ingredients, and returns
     * before the write happens. The coroutine captures the ingredients list reference rather than
     * a copy, so the caller must not mutate that list object afterwards. populateDatabase follows
     * this rule by assigning a new list for each recipe.
     */
    fun addRecipe(
        id: Long,
        name: String,
        orderNumber: Int,
        ingredients: List<IngredientDb>
    ) {
        val dao = repository.recipeDao
        // Launches the insert in a new coroutine scope
        CoroutineScope(Dispatchers.IO).launch {
            // Every seeded recipe gets an empty image path: its picture comes from its recipeId.
            dao.insertRecipe(id, name, orderNumber, "", ingredients)
        }
    }

    /**
     * Builds the five pancake ingredients, with counts of flour 150, sugar 50, egg 1, milk 200 and
     * blueberry 20. orderNumber is set to 1 through 4 on the entries after the first. The context
     * parameter shadows the class property, so names come from the context the caller passes in.
     */
    fun getBakingIngredients(context: Context): MutableList<IngredientDb> {
        val ingredients: MutableList<IngredientDb> = ArrayList()

        var ingredientName: String = context.getString(R.string.food__flour)
        var currentIngredient = IngredientDb(ingredientName)
        currentIngredient.count = 150f
        // unitId takes a bare number rather than a UnitEnum ordinal, so reordering UnitEnum leaves
        // these values unchanged.
        currentIngredient.unitId = 3
        ingredients.add(currentIngredient)

        ingredientName = context.getString(R.string.food__sugar)
        currentIngredient = IngredientDb(ingredientName)
        currentIngredient.count = 50f
        currentIngredient.unitId = 3
        currentIngredient.orderNumber = 1
        ingredients.add(currentIngredient)

        ingredientName = context.getString(R.string.food__egg)
        currentIngredient = IngredientDb(ingredientName)
        currentIngredient.count = 1f
        currentIngredient.unitId = 5
        currentIngredient.orderNumber = 2
        ingredients.add(currentIngredient)

        ingredientName = context.getString(R.string.food__milk)
        currentIngredient = IngredientDb(ingredientName)
        currentIngredient.count = 200f
        currentIngredient.unitId = 1
        currentIngredient.orderNumber = 3
        ingredients.add(currentIngredient)

        ingredientName = context.getString(R.string.food__blueberry)
        currentIngredient = IngredientDb(ingredientName)
        currentIngredient.count = 20f
        currentIngredient.unitId = 5
        currentIngredient.orderNumber = 4
        ingredients.add(currentIngredient)
        return ingredients
    }

    /**
     * Builds the four pie ingredients at positions 0 through 3, with counts of flour 150, sugar
     * 150, egg 2 and apple 4. Each call creates new IngredientDb objects, so the returned list
     * shares nothing with lists from earlier calls or with getBakingIngredients.
     */
    fun getPieIngredients(context: Context): MutableList<IngredientDb> {
        val ingredients: MutableList<IngredientDb> = ArrayList()

        var ingredientName: String = context.getString(R.string.food__flour)
        var currentIngredient = IngredientDb(ingredientName)
        currentIngredient.count = 150f
        currentIngredient.unitId = 3
        currentIngredient.orderNumber = 0
        ingredients.add(currentIngredient)

        ingredientName = context.getString(R.string.food__sugar)
        currentIngredient = IngredientDb(ingredientName)
        currentIngredient.count = 150f
        currentIngredient.unitId = 3
        currentIngredient.orderNumber = 1
        ingredients.add(currentIngredient)

        ingredientName = context.getString(R.string.food__egg)
        currentIngredient = IngredientDb(ingredientName)
        currentIngredient.count = 2f
        currentIngredient.unitId = 5
        currentIngredient.orderNumber = 2
        ingredients.add(currentIngredient)

        ingredientName = context.getString(R.string.food__apple)
        currentIngredient = IngredientDb(ingredientName)
        currentIngredient.count = 4f
        currentIngredient.unitId = 5
        currentIngredient.orderNumber = 3
        ingredients.add(currentIngredient)

        return ingredients
    }

    // Seeds the database with the default group, products and sample recipes
    fun populateDatabase() {
        // Resolved on the calling thread, so the coroutine below captures only the string. Every
        // name in this method comes from getString, so the stored text follows the locale that is
        // active when populateDatabase runs.
        val allRecipes = context.getString(R.string.all_recipies)

        val dao = repository.recipeDao
        // This scope is separate from the ones created in addProduct and addRecipe, so the group
        // insert is not ordered relative to the product and recipe inserts that follow it.
        CoroutineScope(Dispatchers.IO).launch {
            // The group id is a fixed literal, as are the product and recipe ids below. Running this
            // method again inserts nothing: the dao skips keys that are already stored.
            dao.insertGroup(1L, allRecipes)
        }

        // The first product passes its name inline. From here on, each name is read into foodName
        // one line ahead of the addProduct call that uses it. To add a product, put its getString
        // line before its own addProduct call, otherwise it takes the previous product's name. Ids
        // come in runs that restart at a new hundred, such as 5000 to 5017, then 5100 to 5114.
        addProduct("5000", context.getString(R.string.food__apricot), UnitEnum.GR.ordinal)
        var foodName = context.getString(R.string.food__avocado)

        addProduct("5001", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__merry)

        addProduct("5002", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__apple)

        addProduct("5003", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__orange_fresh)

        addProduct("5004", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__apple_fresh)

        addProduct("5005", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__pineapple)

        addProduct("5006", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__orange)

        addProduct("5007", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__watermelon)

        addProduct("5008", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__banana)

        addProduct("5009", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__cherry)

        addProduct("5010", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__grapefruit)

        addProduct("5011", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__pear)

        addProduct("5012", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__melon)

        addProduct("5013", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__mandarin)

        addProduct("5014", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__peach)

        addProduct("5015", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__pomelo)

        addProduct("5016", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__persimmon)

        addProduct("5017", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__eggplant)

        // A new run of ids begins here at 5100, and the runs that follow begin at 5200, 5300 and
        // so on, each one stepping by one from its xx00 start.
        addProduct("5100", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__beans)

        addProduct("5101", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__zucchini)

        addProduct("5102", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__white_cabbage)

        addProduct("5103", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__potato)

        addProduct("5104", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__carrot)

        addProduct("5105", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__cucumber)

        addProduct("5106", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__olives)

        addProduct("5107", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__tomato)

        addProduct("5108", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__pumpkin)

        addProduct("5109", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__spinach)

        addProduct("5110", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__brussels_cabbage)

        addProduct("5111", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__broccoli)

        addProduct("5112", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__cauliflower)

        addProduct("5113", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__sweet_pepper)

        addProduct("5114", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__grapes)

        addProduct("5200", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__strawberry)

        addProduct("5201", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__raspberry)

        addProduct("5202", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__bilberry)

        addProduct("5203", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__blueberry)

        addProduct("5204", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__salmon)

        addProduct("5300", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__perch)

        addProduct("5301", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__dried_apples)

        addProduct("5400", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__dried_apricots)

        addProduct("5401", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__pine_nuts)

        addProduct("5402", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__raisin)

        addProduct("5403", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__peanut)

        addProduct("5404", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__walnut)

        addProduct("5405", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__prunes)

        addProduct("5406", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__cashew)

        addProduct("5407", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__goat_cheese)

        addProduct("5500", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__mozzarella_cheese)

        addProduct("5501", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__parmesan_cheese)

        addProduct("5502", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__feta)

        addProduct("5503", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__curd_0)

        addProduct("5504", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__curd_1)

        addProduct("5505", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__curd_5)

        addProduct("5506", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__curd_9)

        addProduct("5507", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__beef)

        addProduct("5600", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__chicken_fillet)

        addProduct("5602", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__pork)

        addProduct("5603", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__duck)

        addProduct("5604", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__buckwheat)

        addProduct("5700", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__rise)

        addProduct("5701", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__barley_grits)

        addProduct("5702", foodName, UnitEnum.GR.ordinal)

        foodName = context.getString(R.string.food__creamy_butter_82)

        addProduct("5750", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__butter_72_5)

        addProduct("5751", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__sunflower_oil)

        addProduct("5752", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__olive_oil)

        addProduct("5753", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__flaxen_oil)

        addProduct("5754", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__sesame_oil)

        addProduct("5755", foodName, UnitEnum.ML.ordinal)

        // Every product in this 5800 run is stored with UnitEnum.ML.
        foodName = context.getString(R.string.food__kefir_0)

        addProduct("5800", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__kefir_1)

        addProduct("5801", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__milk_2_5)

        addProduct("5802", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__milk_3_2)

        addProduct("5803", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__cream_9)

        addProduct("5804", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__cream_10)

        addProduct("5805", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__cream_15)

        addProduct("5806", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__cream_20)

        addProduct("5807", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__cream_33)

        addProduct("5808", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__sour_cream_10)

        addProduct("5809", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__sour_cream_15)

        addProduct("5810", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__kefir_2_5)

        addProduct("5811", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__champignon)

        addProduct("5900", foodName, UnitEnum.GR.ordinal)
        // Flour, egg and sugar are also product rows (5901, 5902 and 5904), and the recipe
        // ingredients further down take their names from these same resource strings.
        foodName = context.getString(R.string.food__flour)

        addProduct("5901", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__egg)

        // The egg is the only product seeded with UnitEnum.PCS; every other product here uses GR
        // or ML.
        addProduct("5902", foodName, UnitEnum.PCS.ordinal)
        foodName = context.getString(R.string.food__oat)

        addProduct("5903", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__sugar)

        addProduct("5904", foodName, UnitEnum.GR.ordinal)
        foodName = context.getString(R.string.food__honey)

        addProduct("5905", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__milk_2_6)

        addProduct("5950", foodName, UnitEnum.ML.ordinal)
        foodName = context.getString(R.string.food__oatmeal)

        addProduct("5951", foodName, UnitEnum.GR.ordinal)

        // The pasta ingredients are built with the four-argument constructor: name, count, unit
        // number and position. The position is ingredients.size read before each add, so the six
        // entries get 0, 1, 2, 3, 4 and 5 in insertion order with no hand numbering.
        val pasta = context.getString(R.string.recipe__pasta)
        // Declared var so that each later recipe can be given a fresh list object instead of
        // reusing this one.
        var ingredients: MutableList<IngredientDb> = ArrayList()

        var ingredientName: String = context.getString(R.string.food__spaghetti)
        ingredients.add(
            IngredientDb(
                ingredientName,
                200f,
                3,
                ingredients.size
            )
        )

        ingredientName = context.getString(R.string.food__ham)
        ingredients.add(
            IngredientDb(
                ingredientName,
                150f,
                3,
                ingredients.size
            )
        )

        ingredientName = context.getString(R.string.food__olives)
        ingredients.add(
            IngredientDb(
                ingredientName,
                10f,
                5,
                ingredients.size
            )
        )

        ingredientName = context.getString(R.string.recipe__water)
        ingredients.add(
            IngredientDb(
                ingredientName,
                50f,
                1,
                ingredients.size
            )
        )

        ingredientName = context.getString(R.string.food__garlic)
        ingredients.add(
            IngredientDb(
                ingredientName,
                3f,
                3,
                ingredients.size
            )
        )

        ingredientName = context.getString(R.string.food__champignon)
        ingredients.add(
            IngredientDb(
                ingredientName,
                6f,
                5,
                ingredients.size
            )
        )

        // Recipe ids are Long literals that step by one per recipe, from 7001 here to 7005 for
        // pancakes.
        addRecipe(7001, pasta, 0, ingredients)

        val bellPepper = context.getString(R.string.recipe__bell_pepper)
        // The variable is reassigned rather than cleared, because the pasta list was already
        // handed to addRecipe and its coroutine may not have run yet. Clearing it could store
        // pasta with missing or wrong ingredients.
        ingredients = ArrayList()

        ingredientName = context.getString(R.string.food__sweet_pepper)
        ingredients.add(
            IngredientDb(
                ingredientName,
                4f,
                5,
                ingredients.size
            )
        )

        ingredientName = context.getString(R.string.food__chicken_fillet)
        ingredients.add(
            IngredientDb(
                ingredientName,
                300f,
                3,
                ingredients.size
            )
        )

        ingredientName = context.getString(R.string.food__rise)
        ingredients.add(
            IngredientDb(
                ingredientName,
                50f,
                3,
                ingredients.size
            )
        )

        // Because positions come from ingredients.size, inserting a new entry anywhere in this
        // sequence shifts the positions of the entries after it automatically.
        ingredientName = context.getString(R.string.food__bread)
        ingredients.add(
            IngredientDb(
                ingredientName,
                50f,
                3,
                ingredients.size
            )
        )

        ingredientName = context.getString(R.string.food__milk)
        ingredients.add(
            IngredientDb(
                ingredientName,
                20f,
                1,
                ingredients.size
            )
        )

        // The orderNumber argument rises by one per recipe: 0 for pasta through 4 for pancakes.
        addRecipe(7002, bellPepper, 1, ingredients)

        // Borsch uses the setter style instead of the constructor. Its positions are written by
        // hand as 0 to 4, so inserting an ingredient in the middle means renumbering every entry
        // after it.
        val grannysBorsch = context.getString(R.string.recipe__grandma_borsch)
        ingredients = ArrayList()

        ingredientName = context.getString(R.string.food__pork)
        var currentIngredient = IngredientDb(ingredientName)
        currentIngredient.count = 500f
        currentIngredient.unitId = 3
        currentIngredient.orderNumber = 0
        ingredients.add(currentIngredient)

        ingredientName = context.getString(R.string.food__white_cabbage)
        currentIngredient = IngredientDb(ingredientName)
        currentIngredient.count = 700f
        currentIngredient.unitId = 3
        currentIngredient.orderNumber = 1
        ingredients.add(currentIngredient)

        ingredientName = context.getString(R.string.food__potato)
        currentIngredient = IngredientDb(ingredientName)
        // Each count is read together with the unit number on the same entry, so this 4f pairs
        // with unit 5, not with the unit 3 used for pork and cabbage above.
        currentIngredient.count = 4f
        currentIngredient.unitId = 5
        currentIngredient.orderNumber = 2
        ingredients.add(currentIngredient)

        ingredientName = context.getString(R.string.food__beetroot)
        currentIngredient = IngredientDb(ingredientName)
        currentIngredient.count = 1f
        currentIngredient.unitId = 5
        currentIngredient.orderNumber = 3
        ingredients.add(currentIngredient)

        ingredientName = context.getString(R.string.food__carrot)
        currentIngredient = IngredientDb(ingredientName)
        currentIngredient.count = 1f
        currentIngredient.unitId = 5
        currentIngredient.orderNumber = 4
        ingredients.add(currentIngredient)

        addRecipe(7003, grannysBorsch, 2, ingredients)

        val grannysPie = context.getString(R.string.recipe__grandma_pie)
        // The helper returns a new list, so this assignment replaces the reference without
        // touching the borsch list that was already passed to addRecipe.
        ingredients = getPieIngredients(context)

        addRecipe(7004, grannysPie, 3, ingredients)

        val pancakes = context.getString(R.string.recipe__pancake)
        // The pancake list comes from getBakingIngredients, which sets no orderNumber on its first
        // entry, unlike getPieIngredients, which sets 0 explicitly.
        ingredients = getBakingIngredients(context)

        // This is the last insert to be started. populateDatabase returns right after, while any
        // of the writes may still be running on IO threads. A read made immediately after this
        // call can therefore see only part of the seeded data.
        addRecipe(7005, pancakes, 4, ingredients)
    }
}
