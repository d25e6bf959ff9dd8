/*
 * Holds the detail screen's navigation arguments and rebuilds them from a Bundle: recipeId is
 * required, and recipe is optional and is read only when its key is present.
 */
package app.recipedetail

import android.os.Bundle
import android.os.Parcelable
import com.bellanix.cookbook.model.RecipeModel
import androidx.navigation.NavArgs
import java.io.Serializable

data class DetailRecipeFragmentArgs(
    val recipeId: Long,
    val recipe: RecipeModel? = null
)  : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailRecipeFragmentArgs {
            // Sets the bundle to use this class's loader so a parcelled RecipeModel can be
            // unmarshalled when the value is read.
            bundle.classLoader = DetailRecipeFragmentArgs::class.java.classLoader
            val __recipeId : Long
            if (bundle.containsKey("recipeId")) {
                __recipeId = bundle.getLong("recipeId")
            } else {
                // A missing id fails at once instead of falling back to a default.
                throw IllegalArgumentException("Required argument \"recipeId\" is missing and does not have an android:defaultValue")
            }
            val __recipe : RecipeModel?
            if (bundle.containsKey("recipe")) {
                // RecipeModel's class is checked at runtime. If it is neither Parcelable nor
                // Serializable, reading fails with UnsupportedOperationException even when the
                // stored value is null.
                if (Parcelable::class.java.isAssignableFrom(RecipeModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(RecipeModel::class.java)) {
                    // A key that is present but holds null yields a null recipe, the same as an
                    // absent key.
                    __recipe = bundle.get("recipe") as RecipeModel?
                } else {
                    throw UnsupportedOperationException(RecipeModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __recipe = null
            }
            return DetailRecipeFragmentArgs(__recipeId, __recipe)
        }
    }
}
