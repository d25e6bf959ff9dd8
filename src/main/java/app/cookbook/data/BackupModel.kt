/*
 * Holds one backup snapshot of recipes, ingredients, foods and optional recipe groups, and writes
 * itself to JSON with the same Moshi reflection setup that BackupJsonParser reads with.
 */
package app.cookbook.data

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

data class BackupModel(
    var recipes: List<RecipeDbModel>,
    var ingredients: List<IngredientDb>,
    var foods: List<FoodDb>,
    var groupsOfFood: List<RecipeGroupDb>?
) {

    fun toJson(): String {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonAdapter = moshi.adapter(BackupModel::class.java)
        return jsonAdapter.toJson(this)
    }
}
