package app.ui.recipe

import android.os.Bundle
import com.bellanix.cookbook.R
import f1.l_2

data class OpenDescription(
    val description : String?
) : l_2{
    override fun a(): Bundle {
        val __outBundle = Bundle()
        // Written under the "description" key that `DescriptionDialogFragmentArgs.fromBundle`
        // requires.
        __outBundle.putString("description", this.description)
        return __outBundle
    }

    override fun b(): Int = R.id.openDescription


}
