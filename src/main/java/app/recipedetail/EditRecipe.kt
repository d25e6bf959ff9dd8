/*
 * Navigation direction for the editRecipe action that carries one recipeId in its argument bundle;
 * -1 is put into the bundle when no id is given.
 */
package app.recipedetail

import android.os.Bundle
import com.bellanix.cookbook.R
import androidx.navigation.NavDirections

data class EditRecipe(
    val recipeId: Long = -1
) : NavDirections {
    override fun getActionId(): Int = R.id.editRecipe

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("recipeId", this.recipeId)
        return result
    }
}
