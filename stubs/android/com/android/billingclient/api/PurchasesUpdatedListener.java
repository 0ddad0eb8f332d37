/*
 * Stand-in for com.android.billingclient.api.PurchasesUpdatedListener of Google Play Billing
 * (com.android.billingclient:billing), which is not served here (and there is no Play Store).
 * Plain stand-in: told the outcome of a purchase flow; purchases is null when none was made.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
