/*
 * Builds the navigation action for the new-recipe destination, putting the id into the bundle as
 * the Long "recipeId". When no id is given, -1 is sent. Equality and hash depend only on that id.
 */
package app.clicklisteners

import android.os.Bundle
import androidx.navigation.NavDirections
import com.bellanix.cookbook.R

class NewRecipeDirections (val _recipeId: Long = -1) : NavDirections {
    override fun getActionId(): Int = R.id.newRecipe
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("recipeId", this._recipeId)
        return result
    }
    
    override fun toString() = buildString {
        append("NewRecipe")
        append("(")
        append("recipeId=")
        append(_recipeId)
        append(")")
    }
    
    override fun hashCode(): Int = _recipeId.hashCode()
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewRecipeDirections) return false
    
        if (this._recipeId != other._recipeId) return false
        return true
    }
}
