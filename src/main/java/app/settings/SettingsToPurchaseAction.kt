/*
 * Navigation action from settings to the purchase screen, passing priceValue in a new Bundle under
 * the key "priceValue".
 */
package app.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.bellanix.cookbook.R

class SettingsToPurchaseAction(val priceValue: kotlin.String) : NavDirections {
    private val actionId = R.id.action_settingsFragment_to_nav_purchase

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("priceValue", this.priceValue)
        return result
    }

    override fun toString(): kotlin.String = "ActionSettingsFragmentToNavPurchase(priceValue=$priceValue)"

    override fun getActionId(): Int = actionId

    /**
     * Equality and hashCode use only priceValue, since actionId is the same constant for every
     * instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SettingsToPurchaseAction) {
            return false
        }
        return priceValue == other.priceValue
    }

    override fun hashCode(): Int = priceValue.hashCode()
}
