/*
 * Handles the result of a dynamic-link lookup by reading a "recipe" query parameter from the link
 * as JSON. If that parses into a recipe, it passes the recipe and a repository to the activity's
 * openSharedRecipe on an IO coroutine. A null result, a link without that parameter, or JSON that
 * fails to parse leaves the recipe null, and nothing is opened.
 */
package com.bellanix.cookbook.ui.activity

import android.net.Uri
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import com.bellanix.cookbook.model.RecipeModel
import app.recipe.db.RecipeDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import app.cookbook.data.RecipeParser
import com.google.android.gms.tasks.OnSuccessListener

class DynamicLinkSuccessListener(val activity: MainActivity) :
    OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        // Get deep link from result (may be null if no link is found)
        var deepLink: Uri? = null
        // A null result casts to null, so deepLink stays null and the method returns without doing
        // anything.
        var pendingData = result as PendingDynamicLinkData?
        if (pendingData?.link != null) {
            deepLink = pendingData!!.link
        }

        if (deepLink != null) {
            val params = deepLink.queryParameterNames
            var recipe: RecipeModel? = null
            // Parameter names form a set, so "recipe" is visited at most once and other parameters
            // are ignored.
            for (param in params) {

                when (param) {
                    "recipe" -> {
                        val s =
                            deepLink.getQueryParameter("recipe") ?: ""
                        try {
                            recipe = RecipeParser.parseRecipeFromJson(s)
                        } catch (e: Exception) {
                            // JSON that does not parse stops the import the same way.
                            AppLogger.v(activity.TAG, "shared recipe not read: " + e.message)
                        }
                    }
                }

            }
            // The recipe is still null here if the parameter was absent or the parser threw.
            if (recipe != null) {
                var dao: RecipeDao =
                    RecipeRoomDb.getDatabase(activity.application).recipeDao()
                val context = activity
                var repository = RecipeRepository.getInstance(dao)
                // The coroutine runs openSharedRecipe off the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    launch {
                        activity.openSharedRecipe(repository, context, recipe)
                    }
                }
                // This log is written as soon as the coroutine is launched, before the recipe has
                // been opened.
                AppLogger.v(activity.TAG, "getDynamicLink:OnSuccess")
            }
        }
    }
}
