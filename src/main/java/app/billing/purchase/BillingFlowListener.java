package app.billing.purchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.n0_2;

import billing.BillingConnection;
import billing.BuyIntentTask;
import billing.ExtraParamsBuyIntentTask;
import billing.ProductInfo;
import billing.ProductQueryCallback;
import billing.PurchaseFlowParams;
import billing.ResultStatus;
import billing.StandardResults;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzu;
import com.bellanix.cookbook.billing.BillingRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import logging.AppLogger;

/**
 * Callback for a product query. On success it builds purchase parameters for the first returned
 * product and starts the buy flow through the repository's billing client. Failures are reported
 * through notifyResult; a non-zero query result is only logged.
 */
public final class BillingFlowListener implements ProductQueryCallback {
    public final Activity activity;

    public final BillingRepository repository;

    @Override
    public final void onPurchasesUpdated(ResultStatus billingResult, List list) {
        // Any non-zero code skips the whole flow. The message is logged and nothing is reported to
        // the client.
        if (billingResult.code == 0) {
            PurchaseFlowParams.ProductParams.Builder builder = new PurchaseFlowParams.ProductParams.Builder();
            // Only the first product is used. An empty list throws IndexOutOfBoundsException, and
            // a list that is not an ArrayList throws ClassCastException.
            ProductInfo product = (ProductInfo) ((ArrayList) list).get(0);
            builder.product = product;
            // Without a one-time offer the offer token stays null, so the offerToken
            // requireNonNull below throws NullPointerException.
            if (product.getOneTimeOffer() != null) {
                Objects.requireNonNull(product.getOneTimeOffer());
                builder.offerToken = product.getOneTimeOffer().offerToken;
            }
            Objects.requireNonNull(builder.product, "ProductDetails is required for constructing ProductDetailsParams.");
            Objects.requireNonNull(builder.offerToken, "offerToken is required for constructing ProductDetailsParams.");
            List productParams = n0_2.j(new PurchaseFlowParams.ProductParams(builder));
            ArrayList<PurchaseFlowParams.ProductParams> paramsList = new ArrayList<>(productParams);
            boolean hasProducts = !paramsList.isEmpty();
            // An empty parameter list is rejected before the billing client is touched.
            if (!hasProducts) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            PurchaseFlowParams.ProductParams firstParams = paramsList.get(0);
            for (int i = 0; i < paramsList.size(); i++) {
                PurchaseFlowParams.ProductParams params = paramsList.get(i);
                if (params == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
                // Every product must share the first product's type, except entries of type
                // play_pass_subs, which may be mixed in.
                if (i != 0 && !params.product.productType.equals(firstParams.product.productType) && !params.product.productType.equals("play_pass_subs")) {
                    throw new IllegalArgumentException("All products should have same ProductType.");
                }
            }
            String packageName = firstParams.product.getPackageName();
            for (PurchaseFlowParams.ProductParams params : paramsList) {
                // Package names must match unless the first product or the current one is
                // play_pass_subs.
                if (!firstParams.product.productType.equals("play_pass_subs") && !params.product.productType.equals("play_pass_subs") && !packageName.equals(params.product.getPackageName())) {
                    throw new IllegalArgumentException("All products must have the same package name.");
                }
            }
            PurchaseFlowParams flowParams = new PurchaseFlowParams();
            // A non-empty package name on the first product counts as an extra parameter. A client
            // without extraParamsSupported then fails below with EXTRA_PARAMS_UNSUPPORTED.
            flowParams.hasPackageName = hasProducts && !paramsList.get(0).product.getPackageName().isEmpty();
            flowParams.accountId = null;
            flowParams.profileId = null;
            boolean hasOldPurchaseInfo = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
            boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
            if (hasOldPurchaseInfo && hasExternalTransactionId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            PurchaseFlowParams.UpdateParams updateParams = new PurchaseFlowParams.UpdateParams();
            updateParams.oldPurchaseToken = null;
            updateParams.prorationMode = 0;
            flowParams.updateParams = updateParams;
            flowParams.skuDetailsList = new ArrayList<>();
            flowParams.offerPersonalized = false;
            flowParams.productParamsList = zzu.n(paramsList);
            BillingConnection client = this.repository.billingClient;
            // With no client, nothing happens and no result is reported to anyone.
            if (client != null) {
                // When the client is not connected, it reports DISCONNECTED and stops before any
                // request is built.
                if (!client.isReady()) {
                    client.notifyResult(StandardResults.DISCONNECTED);
                } else {
                    ArrayList skuDetailsList = new ArrayList<>();
                    skuDetailsList.addAll(flowParams.skuDetailsList);
                    zzu productParamsList = flowParams.productParamsList;
                    Iterator skuIterator = skuDetailsList.iterator();
                    SkuDetails skuDetails = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                    Iterator paramsIterator = productParamsList.iterator();
                    PurchaseFlowParams.ProductParams purchaseParams = (PurchaseFlowParams.ProductParams) (paramsIterator.hasNext() ? paramsIterator.next() : null);
                    if (skuDetails != null) {
                        throw null;
                    }
                    ProductInfo purchaseProduct = purchaseParams.product;
                    String productId = purchaseProduct.productId;
                    String productType = purchaseProduct.productType;
                    // The capability checks run in this order. Only the first failing one is
                    // reported, and each one ends the flow.
                    if (productType.equals("subs") && !client.subscriptionsSupported) {
                        com.google.android.gms.internal.play_billing.a_2.g("BillingClient",
                                "Current client doesn't support subscriptions.");
                        client.notifyResult(StandardResults.SUBSCRIPTIONS_UNSUPPORTED);
                    } else if ((flowParams.accountId != null || flowParams.profileId != null || flowParams.updateParams.prorationMode != 0 || flowParams.hasPackageName || flowParams.offerPersonalized) && !client.extraParamsSupported) {
                        com.google.android.gms.internal.play_billing.a_2.g("BillingClient",
                                "Current client doesn't support extra params for buy intent.");
                        client.notifyResult(StandardResults.EXTRA_PARAMS_UNSUPPORTED);
                    } else if (skuDetailsList.size() > 1 && !client.multiItemSupported) {
                        com.google.android.gms.internal.play_billing.a_2.g("BillingClient",
                                "Current client doesn't support multi-item purchases.");
                        client.notifyResult(StandardResults.MULTI_ITEM_UNSUPPORTED);
                    } else if (!productParamsList.isEmpty() && !client.productDetailsSupported) {
                        com.google.android.gms.internal.play_billing.a_2.g("BillingClient",
                                "Current client doesn't support purchases with ProductDetails.");
                        client.notifyResult(StandardResults.PRODUCT_DETAILS_UNSUPPORTED);
                    } else {
                        Future future;
                        // This path sends a Bundle of optional fields. Clients without
                        // extra-params support get the plain buy intent with only the product id
                        // and type.
                        if (client.extraParamsSupported) {
                            boolean version9Supported = client.version9Supported;
                            boolean pendingPurchasesEnabled = client.pendingPurchasesEnabled;
                            boolean alternativeBillingEnabled = client.alternativeBillingEnabled;
                            String libraryVersion = client.libraryVersion;
                            Bundle bundle = new Bundle();
                            // Optional fields are put only when they are set, so empty strings,
                            // zero proration and false flags leave their keys out of the Bundle.
                            bundle.putString("playBillingLibraryVersion", libraryVersion);
                            int prorationMode = flowParams.updateParams.prorationMode;
                            if (prorationMode != 0) {
                                bundle.putInt("prorationMode", prorationMode);
                            }
                            if (!TextUtils.isEmpty(flowParams.accountId)) {
                                bundle.putString("accountId", flowParams.accountId);
                            }
                            if (!TextUtils.isEmpty(flowParams.profileId)) {
                                bundle.putString("obfuscatedProfileId", flowParams.profileId);
                            }
                            if (flowParams.offerPersonalized) {
                                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putStringArrayList("skusToReplace",
                                        new ArrayList<>(Arrays.asList(new String[]{null})));
                            }
                            if (!TextUtils.isEmpty(flowParams.updateParams.oldPurchaseToken)) {
                                bundle.putString("oldSkuPurchaseToken", flowParams.updateParams.oldPurchaseToken);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("oldSkuPurchaseId", null);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("originalExternalTransactionId", null);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("paymentsPurchaseParams", null);
                            }
                            // Pending purchases are requested only when version 9 is supported as
                            // well as enabled.
                            if (version9Supported && pendingPurchasesEnabled) {
                                bundle.putBoolean("enablePendingPurchases", true);
                            }
                            if (alternativeBillingEnabled) {
                                bundle.putBoolean("enableAlternativeBilling", true);
                            }
                            if (!skuDetailsList.isEmpty()) {
                                ArrayList<String> skuTokens = new ArrayList<>();
                                new ArrayList<>();
                                new ArrayList<>();
                                new ArrayList<>();
                                new ArrayList<>();
                                Iterator skuDetailsIterator = skuDetailsList.iterator();
                                if (skuDetailsIterator.hasNext()) {
                                    Objects.requireNonNull((SkuDetails) skuDetailsIterator.next());
                                    throw null;
                                }
                                if (!skuTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", skuTokens);
                                }
                                if (skuDetailsList.size() > 1) {
                                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                    int size = skuDetailsList.size();
                                    if (1 < size) {
                                        Objects.requireNonNull((SkuDetails) skuDetailsList.get(1));
                                        throw null;
                                    }
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                            } else {
                                // The params list was checked non-empty above, so size - 1 is
                                // never negative here.
                                ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                ArrayList<String> detailsTokens = new ArrayList<>();
                                ArrayList<String> offerTokens = new ArrayList<>();
                                for (int i = 0; i < productParamsList.size(); i++) {
                                    PurchaseFlowParams.ProductParams params = (PurchaseFlowParams.ProductParams) productParamsList.get(i);
                                    ProductInfo info = params.product;
                                    // Products with an empty serialized token are skipped, but
                                    // every product adds an offer token. Offer tokens therefore
                                    // follow product order, while the details token list may be
                                    // shorter.
                                    if (!info.serializedToken.isEmpty()) {
                                        detailsTokens.add(info.serializedToken);
                                    }
                                    offerTokens.add(params.offerToken);
                                    // The first product is the main SKU; the rest go into the additional lists.
                                    if (i > 0) {
                                        additionalSkus.add(((PurchaseFlowParams.ProductParams) productParamsList.get(i)).product.productId);
                                        additionalSkuTypes.add(((PurchaseFlowParams.ProductParams) productParamsList.get(i)).product.productType);
                                    }
                                }
                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                if (!detailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                }
                                if (!additionalSkus.isEmpty()) {
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                            }
                            // The product-details branch always puts offer tokens. A client
                            // without offer-token support fails here instead of sending them.
                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokenSupported) {
                                client.notifyResult(StandardResults.OFFER_TOKEN_UNSUPPORTED);
                                return;
                            }
                            if (skuDetails != null) {
                                throw null;
                            }
                            boolean hasSkuPackage;
                            // A non-empty package name on the main product is what allows API
                            // version 15 below.
                            if (!TextUtils.isEmpty(purchaseParams.product.getPackageName())) {
                                bundle.putString("skuPackageName", purchaseParams.product.getPackageName());
                                hasSkuPackage = true;
                            } else {
                                hasSkuPackage = false;
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("accountName", null);
                            }
                            // Proxy package details come from the hosting activity's intent. A
                            // null intent is only logged, and the flow continues without proxy
                            // fields.
                            Intent intent = this.activity.getIntent();
                            if (intent == null) {
                                com.google.android.gms.internal.play_billing.a_2.g("BillingClient",
                                        "Activity's intent is null.");
                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                String stringExtra = intent.getStringExtra("PROXY_PACKAGE");
                                bundle.putString("proxyPackage", stringExtra);
                                try {
                                    bundle.putString("proxyPackageVersion",
                                            client.context.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                                } catch (PackageManager.NameNotFoundException e) {
                                    bundle.putString("proxyPackageVersion", "package not found");
                                }
                            }
                            // Highest billing API version the client supports for this request.
                            int apiVersion = client.productDetailsSupported && !productParamsList.isEmpty() ? 17 : client.version15Supported && hasSkuPackage ? 15 : client.version9Supported ? 9 : 6;
                            // With productDetailsSupported and one product, the version is 17 even
                            // if 15 and 9 are also supported. Without product-details support, a
                            // package name on a version-15 client gives 15. Otherwise it is 9 when
                            // supported, else 6. The task is submitted with a 5000 ms timeout on
                            // the client's handler.
                            future = client.submit(new ExtraParamsBuyIntentTask(client, apiVersion, productId, productType, flowParams, bundle), 5000L, null, client.handler);
                        } else {
                            future = client.submit(new BuyIntentTask(client, productId, productType, 0), 5000L, null, client.handler);
                        }
                        try {
                            // This waits at most 5000 ms for the buy-intent Bundle.
                            Bundle result = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            int responseCode = com.google.android.gms.internal.play_billing.a_2.a(result, "BillingClient");
                            String debugMessage = com.google.android.gms.internal.play_billing.a_2.d(result, "BillingClient");
                            // A non-zero response code goes to the client's listener together with
                            // the Bundle's debug message, and no activity is started.
                            if (responseCode != 0) {
                                com.google.android.gms.internal.play_billing.a_2.g("BillingClient",
                                        "Unable to buy item, Error response code: " + responseCode);
                                ResultStatus errorResult = new ResultStatus();
                                errorResult.code = responseCode;
                                errorResult.message = debugMessage;
                                client.notifyResult(errorResult);
                                return;
                            }
                            // The PendingIntent from the Bundle is handed to ProxyBillingActivity,
                            // which is started from this activity.
                            Intent buyIntent = new Intent(this.activity, ProxyBillingActivity.class);
                            buyIntent.putExtra("BUY_INTENT", (PendingIntent) result.getParcelable("BUY_INTENT"));
                            this.activity.startActivity(buyIntent);
                        } catch (TimeoutException | CancellationException e) {
                            com.google.android.gms.internal.play_billing.a_2.h("BillingClient",
                                    "Time out while launching billing flow. Try to reconnect", e);
                            client.notifyResult(StandardResults.TIMEOUT);
                            return;
                        } catch (Exception e) {
                            com.google.android.gms.internal.play_billing.a_2.h("BillingClient",
                                    "Exception while launching billing flow. Try to reconnect", e);
                            client.notifyResult(StandardResults.DISCONNECTED);
                            return;
                        }
                        ResultStatus successResult = StandardResults.SUCCESS;
                    }
                }
            }
        } else {
            AppLogger.LogTree logger = AppLogger.tree;
            logger.prepare();
            logger.log(billingResult.message);
        }
    }

    public BillingFlowListener(BillingRepository billingRepository, Activity activity) {
        this.repository = billingRepository;
        this.activity = activity;
    }
}
