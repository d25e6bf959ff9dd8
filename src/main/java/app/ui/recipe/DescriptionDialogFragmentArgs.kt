/*
 * Rebuilds the description dialog's navigation arguments from a Bundle. The "description" key must
 * be present, but the value stored under it may be null.
 */
package app.ui.recipe

import android.os.Bundle
import androidx.navigation.NavArgs

data class DescriptionDialogFragmentArgs(
    val description : String?
) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    companion object{
        @JvmStatic
        fun fromBundle(bundle: Bundle) : DescriptionDialogFragmentArgs{
            bundle.classLoader = DescriptionDialogFragmentArgs::class.java.classLoader
            val __description : String?
            if(bundle.containsKey("description")){
                __description = bundle.getString("description")

            }else{
                // Only an absent key fails. A key that is present but holds null passes through as
                // a null description.
                throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")

            }
            return DescriptionDialogFragmentArgs(__description)

        }
    }
}
