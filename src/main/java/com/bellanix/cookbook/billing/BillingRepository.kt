/*
 * A purchase can arrive through onPurchasesUpdated or through the owned-purchase query, and both
 * paths go through processPurchases. That method acknowledges the purchase if needed, then calls
 * grantPremiumVersion, which writes the billing database, the preferences and premiumVersion.
 * startDataSourceConnections must run first: until then billingClient is null, and each call made
 * through it does nothing. On a successful setup, the price query and the purchase query are sent
 * together, and their callbacks may come back in either order.
 */
package com.bellanix.cookbook.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import app.billing.purchase.BillingFlowListener
import app.billing.purchase.PurchaseQueryListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.bellanix.cookbook.billing.localDb.AugmentedSkuDetails
import com.bellanix.cookbook.billing.localDb.CachedPurchase
import com.bellanix.cookbook.billing.localDb.LocalBillingDb
import com.bellanix.cookbook.billing.localDb.PremiumVersion
import logging.AppLogger
import preferences.SharedPreferencesManager
import java.util.HashSet

/**
 * Owns the Play Billing client and the local billing database. On connection it stores the premium
 * product's price (under "pro_version_price", which settings reads) and restores owned purchases;
 * a bought premium version is acknowledged, then stored in the billing database and in the premium
 * flag of the app's preferences.
 */
class BillingRepository(private val application: Application) : PurchasesUpdatedListener,
    BillingClientStateListener {

    /**
     * Stays null until startDataSourceConnections builds it; every use goes through ?., so earlier
     * calls are silently skipped.
     */
    @JvmField
    var billingClient: BillingClient? = null

    private val localCacheBillingClient: LocalBillingDb = LocalBillingDb.getInstance(application)

    private val preferencesManager =
        SharedPreferencesManager(PreferenceManager.getDefaultSharedPreferences(application))

    /** Set to true once the premium version is bought and stored. */
    val premiumVersion = MutableLiveData<Boolean>()

    /** Builds the client once and connects it unless it is connected already. */
    fun startDataSourceConnections() {
        // The elvis reuses an existing client; only the first call builds one and stores it
        // through also.
        val client = billingClient ?: BillingClient.newBuilder(application)
            .setListener(this)
            .enablePendingPurchases()
            .build()
            .also { billingClient = it }
        // isReady is false again after a disconnect, so a later call reconnects the same client.
        if (!client.isReady) {
            client.startConnection(this)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // A failed setup is only logged, with no retry; a later startDataSourceConnections or
        // launchBillingFlow call starts a new connection.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            AppLogger.d("onBillingSetupFinished: %s", billingResult.debugMessage)
            return
        }
        billingClient?.queryProductDetailsAsync(productDetailsParams()) { result, productDetailsList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Details are stored only on OK; the list holds just the premium product that
                // productDetailsParams asks for.
                productDetailsList.forEach { storeProductDetails(it) }
            }
        }
        queryPurchasesAsync()
    }

    /**
     * No reconnect happens here, and billingClient keeps the disconnected client.
     */
    override fun onBillingServiceDisconnected() {
        AppLogger.d("onBillingServiceDisconnected")
    }

    /** Restores the owned purchases through PurchaseQueryListener. */
    fun queryPurchasesAsync() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        // Each query gets a fresh, empty set.
        billingClient?.queryPurchasesAsync(params, PurchaseQueryListener(this, HashSet<Purchase>()))
    }

    /** Asks for the premium product; BillingFlowListener then launches the purchase flow for it. */
    fun launchBillingFlow(activity: Activity) {
        // startConnection does not block, so the details query below can go out before setup has
        // finished.
        startDataSourceConnections()
        billingClient?.queryProductDetailsAsync(productDetailsParams(), BillingFlowListener(this, activity))
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A non-OK result, or a null purchase list, is only logged.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // toSet drops duplicate purchases before processing.
            processPurchases(purchases.toSet())
        } else {
            AppLogger.d("onPurchasesUpdated: %s", billingResult.debugMessage)
        }
    }

    /** Acknowledges each bought premium version not acknowledged yet, then grants it. */
    fun processPurchases(purchasesResult: Set<Purchase>) {
        for (purchase in purchasesResult) {
            // Pending purchases and purchases of other products are skipped.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED ||
                PREMIUM_VERSION_ID !in purchase.products
            ) {
                continue
            }
            // Already acknowledged purchases, such as restored ones, are granted right away.
            if (purchase.isAcknowledged) {
                grantPremiumVersion(purchase)
            } else {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                // The grant waits for the acknowledgement callback; if that fails, the purchase
                // stays unacknowledged and takes this branch again the next time it is processed.
                billingClient?.acknowledgePurchase(params) { result ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        grantPremiumVersion(purchase)
                    } else {
                        AppLogger.d("acknowledgePurchase: %s", result.debugMessage)
                    }
                }
            }
        }
    }

    private fun grantPremiumVersion(purchase: Purchase) {
        val purchaseDao = localCacheBillingClient.getPurchaseDao()
        // Purchases are matched on their original JSON, so a restored purchase is not stored a
        // second time.
        if (purchaseDao.getPurchases().none { it.data == purchase.originalJson }) {
            purchaseDao.insert(CachedPurchase(purchase.originalJson))
        }
        localCacheBillingClient.getPremiumVersionDao().insert(PremiumVersion(true))
        // Clears, for the premium product, the same flag storeProductDetails fills with
        // !isPremiumVersion(), so an owned product reads false.
        localCacheBillingClient.getProductDao().update(PREMIUM_VERSION_ID, false)
        // apply writes to disk in the background; premiumKey reads true at once in memory.
        preferencesManager.sharedPreferences.edit().putBoolean(preferencesManager.premiumKey, true).apply()
        // postValue, unlike setValue, may be called off the main thread.
        premiumVersion.postValue(true)
    }

    private fun storeProductDetails(productDetails: ProductDetails) {
        // Null when the product has no one-time offer.
        val price = productDetails.oneTimePurchaseOfferDetails?.formattedPrice
        // The first argument is true while the user is not premium.
        localCacheBillingClient.getProductDao().insert(
            AugmentedSkuDetails(
                !preferencesManager.isPremiumVersion(), productDetails.productId,
                productDetails.productType, price, null, null, null
            )
        )
        // A missing price is stored as an empty string, so the key is always written.
        preferencesManager.sharedPreferences.edit().putString(PRICE_KEY, price ?: "").apply()
    }

    private fun productDetailsParams(): QueryProductDetailsParams = QueryProductDetailsParams.newBuilder()
        .setProductList(
            listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(PREMIUM_VERSION_ID)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )
        ).build()

    /**
     * PRICE_KEY is shared with the settings screen, which reads the stored price from it.
     */
    companion object {
        /** The one-time product that unlocks the premium version. */
        const val PREMIUM_VERSION_ID = "premium_version"

        /** The premium version's price as shown on the purchase button. */
        const val PRICE_KEY = "pro_version_price"
    }
}
