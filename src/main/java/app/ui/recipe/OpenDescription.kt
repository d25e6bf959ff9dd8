/*
 * Navigation action for R.id.openDescription. It stores the possibly null description under the
 * "description" key, which DescriptionDialogFragmentArgs reads back.
 */
package app.ui.recipe

import android.os.Bundle
import com.bellanix.cookbook.R
import androidx.navigation.NavDirections

data class OpenDescriptionAction(
    val description : String?
) : NavDirections {
    override fun getArguments(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putString("description", this.description)
        return __outBundle
    }

    override fun getActionId(): Int = R.id.openDescription


}
