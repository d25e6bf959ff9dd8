package app.billing.purchase;

import androidx.appcompat.widget.z;

import billing.ResultStatus;

import com.bellanix.cookbook.billing.BillingRepository;

import java.util.HashSet;
import java.util.List;

import logging.AppLogger;

public final class PurchaseQueryListener {
    public final HashSet purchases;

    public final BillingRepository repository;

    public final void onPurchasesQueried(ResultStatus billingResult, List list) {
        AppLogger.LogTree logger = AppLogger.tree;
        logger.prepare();
        logger.log(z.a("queryPurchasesAsync INAPP results: ", list.size()));
        // Appends into the set passed in at construction, so the repository receives everything
        // accumulated in that set so far, not only this batch.
        this.purchases.addAll(list);
        this.repository.processPurchases(this.purchases);
    }

    public PurchaseQueryListener(BillingRepository billingRepository, HashSet hashSet) {
        this.repository = billingRepository;
        this.purchases = hashSet;
    }
}
