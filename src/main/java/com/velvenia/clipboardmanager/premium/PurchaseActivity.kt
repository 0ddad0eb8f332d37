/*
 * Shows the six-month and twelve-month subscription products and highlights the ones the user
 * already owns. In onStart the activity hands its purchase and billing listeners to AppPurchase
 * and calls initUI; onStop hands over null for both. initUI fetches products and purchases on a
 * background coroutine, parses each purchase's JSON, then rebuilds the item rows on the main
 * thread. A successful purchase callback calls initUI again to refresh the rows. Each row's button
 * passes its product ID and the parsed purchases to AppPurchase.subscribe.
 */
package com.velvenia.clipboardmanager.premium

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import com.velvenia.clipboardmanager.R
import com.velvenia.clipboardmanager.databinding.ActivityPurchaseBinding
import com.velvenia.clipboardmanager.utils.showToast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchaseActivity : AppCompatActivity() {
    lateinit var binding: ActivityPurchaseBinding
    /**
     * The UI is refreshed only for an OK result with a non-null purchase list. An OK result with a
     * null list, or any code other than USER_CANCELED, shows the failure toast.
     */
    private val purchaseListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                this.initUI()
                showToast("Purchase Completed Successfully")
            } else {
                showToast("Couldn't Subscribe")
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            showToast("Purchase Cancelled")
        } else {
            showToast("Couldn't Subscribe")
        }
    }
    /**
     * Both callbacks have empty bodies, so billing setup and disconnect events change nothing on
     * this screen.
     */
    private val billingListener = object : BillingClientStateListener {

        override fun onBillingSetupFinished(billingResult: BillingResult) {

        }

        override fun onBillingServiceDisconnected() {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //region : Click Listeners

        binding.closeButton.setOnClickListener {
            // Goes through the overridden onBackPressed, so the close button is also ignored while
            // the loading view is showing.
            onBackPressed()
        }

        //endregion
    }

    override fun onStart() {
        super.onStart()

        // Set here and cleared in onStop, so callbacks reach this activity only while it is
        // started. Because initUI runs on every start, returning to the screen reloads prices and
        // purchase state.
        AppPurchase.setActivityPurchaseListener(purchaseListener)
        AppPurchase.setActivityBillingClientListener(billingListener)
        this.initUI()
    }

    override fun onStop() {
        super.onStop()
        AppPurchase.setActivityPurchaseListener(null)
        AppPurchase.setActivityBillingClientListener(null)
    }

    /**
     * The lock is held only while the coroutine is launched, not while its work runs.
     */
    @Synchronized
    fun initUI() {
        GlobalScope.launch {
            // first holds the product details and second holds the purchases, whose originalJson
            // is parsed below.
            val res = AppPurchase.getAvailableSubsAndPurchases()
            val skuDetailList = ArrayList<ProductDetails>()
            res.first.let { skuResponseList ->
                val sixMonths = skuResponseList.firstOrNull { it.productId == "sixmonths" }
                val twelveMonths = skuResponseList.firstOrNull { it.productId == "twelvemonths" }

                sixMonths?.let { skuDetailList.add(it) }
                twelveMonths?.let { skuDetailList.add(it) }
            }
            val purchasedJsonList = ArrayList<com.velvenia.clipboardmanager.premium.PurchasedJson>()
            res.second.let { purchaseList ->
                if (purchaseList.isNotEmpty()) {
                    for (purchase in purchaseList) {
                        // Only productId from the parsed object is used below, to decide which
                        // rows are drawn as owned.
                        val purchasedProductsJson: com.velvenia.clipboardmanager.premium.PurchasedJson = Gson().fromJson(
                            purchase.originalJson,
                            object : TypeToken<com.velvenia.clipboardmanager.premium.PurchasedJson>() {}.type
                        )
                        purchasedJsonList.add(purchasedProductsJson)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                // Clearing first keeps repeated initUI calls from stacking duplicate rows.
                binding.purchaseItemsLayout.removeAllViews()

                // Set data
                for (skuId in skuDetailList) {
                    val view = View.inflate(this@PurchaseActivity, R.layout.recycleview_purchase_item, null)

                    val border       = view.findViewById<LinearLayout>(R.id.skuBackground)
                    val diamondImg   = view.findViewById<ImageView>(R.id.diamondImage)
                    val skuIdText    = view.findViewById<TextView>(R.id.skuId)
                    val skuNameText  = view.findViewById<TextView>(R.id.skuName)
                    val skuPrice     = view.findViewById<TextView>(R.id.skuPrice)
                    val purchaseBtn  = view.findViewById<View>(R.id.purchaseButton)

                    skuIdText.text = skuId.productId
                    // Any product ID other than these two would get an empty name.
                    skuNameText.text = buildString {
                        when (skuId.productId) {
                            "twelvemonths" -> append(getString(R.string.twelve_months_subscription))
                            "sixmonths"    -> append(getString(R.string.six_months_subscription))
                        }
                    }

                    // Subscriptions show the first pricing phase of the first offer. If the offer
                    // details are null, the price text is set to null and shows empty.
                    if (skuId.productType == BillingClient.ProductType.SUBS) {
                        val subscriptionOfferDetails: List<ProductDetails.SubscriptionOfferDetails>? =
                            skuId.subscriptionOfferDetails
                        val pricingPhase: ProductDetails.PricingPhase? =
                            subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)
                        skuPrice.text = pricingPhase?.formattedPrice
                    } else {
                        skuPrice.text = skuId.oneTimePurchaseOfferDetails?.formattedPrice
                    }

                    // An owned product gets the orange border and white tint, and any other
                    // product gets the white border and black tint. When there are no purchases at
                    // all, the layout's default colors stay and the toast fires once per row, so
                    // two products give two toasts.
                    if (purchasedJsonList.isNotEmpty()) {
                        val list = purchasedJsonList.map { it.productId }
                        if (list.contains(skuId.productId)) {
                            border.setBackgroundResource(R.drawable.border_round_corners_orange)
                            diamondImg.setColorFilter(Color.WHITE)
                            skuPrice.setTextColor(Color.WHITE)
                            skuNameText.setTextColor(Color.WHITE)
                        } else {
                            border.setBackgroundResource(R.drawable.border_round_corners_white)
                            diamondImg.setColorFilter(Color.BLACK)
                            skuPrice.setTextColor(Color.BLACK)
                            skuNameText.setTextColor(Color.BLACK)
                        }
                    } else {
                        showToast(this@PurchaseActivity, "Subscription not Found")
                    }

                    purchaseBtn.setOnClickListener {
                        // Passes the purchases parsed during this initUI call, so the list
                        // reflects the state at the last refresh.
                        AppPurchase.subscribe(this@PurchaseActivity, skuId.productId, purchasedJsonList)
                    }

                    binding.purchaseItemsLayout.addView(view)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back is ignored unless the loading view is GONE. INVISIBLE also blocks it.
        if (binding.loading.visibility == View.GONE) {
            super.onBackPressed()
        }
    }
}
