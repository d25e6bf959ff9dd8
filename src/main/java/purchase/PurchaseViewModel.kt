package purchase

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.bellanix.cookbook.billing.BillingRepository

/**
 * The purchase screen's view model: keeps the billing repository connected, starts the purchase
 * flow and tells the screen once the premium version is bought.
 */
class PurchaseViewModel(private val repository: BillingRepository, context: Context) : ViewModel() {

    /** True once the premium version is bought and stored. */
    val premiumVersion: LiveData<Boolean> = repository.premiumVersion

    init {
        repository.startDataSourceConnections()
    }

    fun buy(activity: Activity) {
        repository.launchBillingFlow(activity)
    }
}
