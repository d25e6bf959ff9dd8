/*
 * Builds the navigation action from the main screen to the purchase destination, carrying one
 * price string under the "priceValue" key. Two instances are equal, and hash alike, exactly when
 * their price strings match, so the object behaves as a plain value.
 */
package app.clicklisteners

import android.os.Bundle
import androidx.navigation.NavDirections
import com.bellanix.cookbook.R

class MainFragmentToPurchaseDirections (val _priceValue: String) : NavDirections {
    override fun getActionId(): Int = R.id.action_mainFragment_to_nav_purchase
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("priceValue", this._priceValue)
        return result
    }
    
    override fun toString() = buildString {
        append("ActionMainFragmentToNavPurchase")
        append("(")
        append("priceValue=")
        append(_priceValue)
        append(")")
    }
    
    override fun hashCode(): Int = _priceValue.hashCode()
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MainFragmentToPurchaseDirections) return false
    
        if (this._priceValue != other._priceValue) return false
        return true
    }
}
