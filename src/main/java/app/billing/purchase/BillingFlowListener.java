package app.billing.purchase;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.bellanix.cookbook.billing.BillingRepository;

import java.util.Collections;
import java.util.List;

import logging.AppLogger;

/**
 * Callback for a product query. On success it builds purchase parameters for the first returned
 * product and starts the buy flow through the repository's billing client, which reports the
 * outcome to its purchases listener; a non-zero query result is only logged.
 */
public final class BillingFlowListener implements ProductDetailsResponseListener {
    public final Activity activity;

    public final BillingRepository repository;

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        // Any non-zero code skips the whole flow. The message is logged and nothing is reported to
        // the client.
        if (billingResult.getResponseCode() == 0 && !list.isEmpty()) {
            // Only the first product is used; an empty list is skipped like a failed query.
            ProductDetails product = list.get(0);
            List<BillingFlowParams.ProductDetailsParams> productParams = Collections.singletonList(
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build());
            BillingClient client = this.repository.billingClient;
            // With no client, nothing happens and no result is reported to anyone.
            if (client != null) {
                client.launchBillingFlow(this.activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(productParams).build());
            }
        } else {
            AppLogger.LogTree logger = AppLogger.tree;
            logger.prepare();
            logger.log(billingResult.getDebugMessage());
        }
    }

    public BillingFlowListener(BillingRepository billingRepository, Activity activity) {
        this.repository = billingRepository;
        this.activity = activity;
    }
}
