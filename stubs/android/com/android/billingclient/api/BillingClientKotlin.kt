/*
 * Stand-in for the billing-ktx part of Google Play Billing (com.android.billingclient:billing-ktx),
 * which is not served here: the suspend extension functions and their result classes. Plain
 * stand-in: the answers come from the stand-in BillingClient's own catalogue, which owns no
 * purchases.
 */
package com.android.billingclient.api

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult {
    return ProductDetailsResult(BillingClient.result(BillingClient.BillingResponseCode.OK, ""), findProductDetails(params))
}

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult {
    return PurchasesResult(BillingClient.result(BillingClient.BillingResponseCode.OK, ""), findPurchases(params))
}

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult {
    return acknowledge(params)
}
