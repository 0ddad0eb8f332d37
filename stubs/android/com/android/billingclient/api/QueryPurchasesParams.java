/*
 * Stand-in for com.android.billingclient.api.QueryPurchasesParams of Google Play Billing
 * (com.android.billingclient:billing), which is not served here (and there is no Play Store).
 * Plain stand-in: names the product type whose purchases are asked for.
 */
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getProductType() {
        return productType;
    }

    public static final class Builder {
        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
