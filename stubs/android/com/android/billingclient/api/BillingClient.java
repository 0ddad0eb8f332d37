/*
 * Stand-in for com.android.billingclient.api.BillingClient of Google Play Billing
 * (com.android.billingclient:billing), which is not served here (and there is no Play Store).
 * Plain stand-in: connects at once with OK; lists the products asked for from a small
 * catalogue of its own ("sixmonths" and "twelvemonths" subscriptions, one offer each); owns no
 * purchases; and answers every purchase flow USER_CANCELED with no purchase, so nothing here makes
 * the user paid. The suspend queries of billing-ktx are in BillingClientKotlin.kt.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String SUBS = "subs";
    }

    /**
     * The products on sale here: product id to its price in micros of US dollars.
     */
    private static final Map<String, Long> SUBSCRIPTION_CATALOGUE = new LinkedHashMap<>();

    static {
        SUBSCRIPTION_CATALOGUE.put("sixmonths", 4_990_000L);
        SUBSCRIPTION_CATALOGUE.put("twelvemonths", 8_990_000L);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * The listener given to the builder. Nothing in this stand-in ever hands it a purchase; a test
     * may, from test code, to play the store's part.
     */
    public PurchasesUpdatedListener getPurchasesUpdatedListener() {
        return listener;
    }

    /**
     * There is no service to reach, so setup finishes OK at once (on the main thread).
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(
                result(BillingResponseCode.OK, "Connected")));
    }

    /**
     * No store can take a payment here: the flow is answered USER_CANCELED with no purchase, to
     * the listener on the main thread as the store would.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult cancelled = result(BillingResponseCode.USER_CANCELED,
                "No store here: the purchase flow was cancelled");
        mainHandler.post(() -> listener.onPurchasesUpdated(cancelled, null));
        return cancelled;
    }

    /**
     * The catalogue's products among those asked for, in the order asked.
     */
    List<ProductDetails> findProductDetails(QueryProductDetailsParams params) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            Long priceMicros = SUBSCRIPTION_CATALOGUE.get(product.getProductId());
            if (priceMicros != null && ProductType.SUBS.equals(product.getProductType())) {
                String formattedPrice = String.format(Locale.US, "$%.2f", priceMicros / 1_000_000.0);
                found.add(new ProductDetails(product.getProductId(), ProductType.SUBS,
                        product.getProductId() + ":base-offer", formattedPrice));
            }
        }
        return found;
    }

    /**
     * Nothing was ever bought here.
     */
    List<Purchase> findPurchases(QueryPurchasesParams params) {
        return new ArrayList<>();
    }

    /**
     * No purchase is owned here, so there is nothing to acknowledge.
     */
    BillingResult acknowledge(AcknowledgePurchaseParams params) {
        return result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with token " + params.getPurchaseToken());
    }

    static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
