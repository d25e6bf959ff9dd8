/*
 * Carries the recipe id for the new-recipe screen and rebuilds it from a navigation Bundle.
 */
package app.ui.recipe

import android.os.Bundle
import androidx.navigation.NavArgs

data class NewRecipeFragmentArgs(
    val recipeId: Long = -1L
) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    companion object{
        @JvmStatic
        fun fromBundle(bundle: Bundle) : NewRecipeFragmentArgs{
            bundle.classLoader = NewRecipeFragmentArgs::class.java.classLoader
            val __recipeId : Long
            // An absent "recipeId" key falls back to -1L. This is the same default the constructor
            // uses, so both paths agree when no id is given.
            __recipeId = if(bundle.containsKey("recipeId")){
                bundle.getLong("recipeId")

            }else{
                -1L
            }
            return NewRecipeFragmentArgs(__recipeId)

        }
    }
}
