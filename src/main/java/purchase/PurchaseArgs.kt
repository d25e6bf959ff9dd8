package purchase

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The purchase screen's argument: the price shown on the buy button, put under "priceValue" by
 * the actions that open the screen.
 */
data class PurchaseArgs(val price: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PurchaseArgs {
            bundle.classLoader = PurchaseArgs::class.java.classLoader
            if (!bundle.containsKey("priceValue")) {
                throw IllegalArgumentException("Required argument \"priceValue\" is missing and does not have an android:defaultValue")
            }
            val price = bundle.getString("priceValue")
                ?: throw IllegalArgumentException("Argument \"priceValue\" is marked as non-null but was passed a null value.")
            return PurchaseArgs(price)
        }
    }
}
