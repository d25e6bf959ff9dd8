/*
 * Navigation action for R.id.openUnits that bundles an optional Ingredient under the "ingredient"
 * key.
 */
package app.ui.recipe

import android.os.Bundle
import android.os.Parcelable
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.Ingredient
import androidx.navigation.NavDirections
import java.io.Serializable

data class OpenUnitsAction(
    val ingredient : Ingredient?
) : NavDirections {
    override fun getArguments(): Bundle {
        val __outBundle = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as
        // Parcelable. A null ingredient is still written under the key.
        if (Parcelable::class.java.isAssignableFrom(Ingredient::class.java)) {
            __outBundle.putParcelable("ingredient", this.ingredient as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Ingredient::class.java)) {
            __outBundle.putSerializable("ingredient",
                    this.ingredient as Serializable?)
        } else {
            // This depends only on the Ingredient class, so it is thrown on every getArguments
            // call when that class implements neither interface.
            throw UnsupportedOperationException(Ingredient::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __outBundle
    }

    override fun getActionId(): Int = R.id.openUnits


}
