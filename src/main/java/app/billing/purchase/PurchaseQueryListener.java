/*
 * Callback for an in-app purchase query that logs the count returned, merges the purchases into a
 * set supplied by the caller and passes that whole set to the repository for processing.
 */
package app.billing.purchase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.bellanix.cookbook.billing.BillingRepository;

import java.util.HashSet;
import java.util.List;

import logging.AppLogger;

public final class PurchaseQueryListener implements PurchasesResponseListener {
    public final HashSet purchases;

    public final BillingRepository repository;

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        AppLogger.LogTree logger = AppLogger.tree;
        logger.prepare();
        logger.log("queryPurchasesAsync INAPP results: " + list.size());
        // The set is shared with the caller, so any purchases it already holds are processed
        // together with these.
        this.purchases.addAll(list);
        this.repository.processPurchases(this.purchases);
    }

    public PurchaseQueryListener(BillingRepository billingRepository, HashSet hashSet) {
        this.repository = billingRepository;
        this.purchases = hashSet;
    }
}
