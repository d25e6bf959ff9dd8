package unitlist

import android.os.Bundle
import androidx.navigation.NavArgs
import com.bellanix.cookbook.model.Ingredient

/**
 * Arguments of the unit chooser. The foods screen opens it without an ingredient, so a missing
 * "ingredient" key gives null.
 */
data class UnitDialogFragmentArgs(
    val ingredient: Ingredient? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UnitDialogFragmentArgs {
            bundle.classLoader = UnitDialogFragmentArgs::class.java.classLoader
            return UnitDialogFragmentArgs(bundle.getSerializable("ingredient") as Ingredient?)
        }
    }
}
