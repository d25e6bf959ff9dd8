/*
 * Navigation action for R.id.openRecipe that bundles a recipe id together with an optional
 * RecipeModel.
 */
package app.ui.recipe

import android.os.Bundle
import android.os.Parcelable
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.RecipeModel
import androidx.navigation.NavDirections
import java.io.Serializable

data class OpenRecipe(
    val recipeId : Long,
    val recipe : RecipeModel?
) : NavDirections {
    override fun getArguments(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putLong("recipeId", this.recipeId)
        // Chooses the Bundle call from how RecipeModel is declared, trying Parcelable first and
        // then Serializable. If it is neither, only recipeId is written.
        if (Parcelable::class.java.isAssignableFrom(RecipeModel::class.java)) {
            __outBundle.putParcelable("recipe", this.recipe as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(RecipeModel::class.java)) {
            __outBundle.putSerializable("recipe", this.recipe as Serializable?)
        }
        return __outBundle
    }

    override fun getActionId(): Int = R.id.openRecipe
}
