/*
 * Wraps the Play Billing client in one process-wide object. The object connects, loads the six-
 * and twelve-month subscription products and the user's subscription purchases, acknowledges new
 * purchases, and mirrors the result into the "purchases" preference as a JSON list of Subscription
 * records. init must run before anything touches billingClient: it resets that preference, builds
 * the client with the shared update listener and starts the connection. A successful setup then
 * sets the connected flag and runs a first sync. getAvailableSubsAndPurchases is the sync path; it
 * reconciles the store's purchases with the server's subscription record. subscribe relies on the
 * connected flag and on that same sync before it launches the purchase screen, and screens
 * registered through the setters receive forwarded billing callbacks.
 */
package com.velvenia.clipboardmanager.premium

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.velvenia.clipboardmanager.api.ApiResponse
import com.velvenia.clipboardmanager.custom.Constants
import com.velvenia.clipboardmanager.models.Subscription
import com.velvenia.clipboardmanager.utils.Prefs
import com.velvenia.clipboardmanager.utils.showToast
import com.google.common.collect.ImmutableList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Being an object, every field below lives as long as the process, so a later init replaces
 * billingClient and context for all callers at once.
 */
object AppPurchase {
    /**
     * Assigned only in init. Reading it before the first init throws
     * UninitializedPropertyAccessException, and each reconnect through subscribe builds a new
     * instance.
     */
    lateinit var billingClient: BillingClient

    /**
     * Screen-level hook that purchasesUpdateListener forwards purchase results to after its own
     * handling.
     */
    private var activityPurchaseListener:PurchasesUpdatedListener? = null
    /**
     * Screen-level hook that billingClientListener forwards setup and disconnect events to.
     */
    private var activityBillingClientListener:BillingClientStateListener? = null
    /**
     * Holds the context passed to the most recent init call.
     */
    private var context: Context? = null
    /**
     * True only between an OK setup callback and the next disconnect or failed setup. subscribe
     * refuses to start a purchase while it is false.
     */
    private var connected:Boolean = false
    /**
     * Store product IDs. getAvailableSubsAndPurchases queries only the six- and twelve-month IDs.
     * The three-month and lifetime IDs are used only in comparisons against server records and the
     * caller's purchase list.
     */
    const val six_month_subscription:String="sixmonths"
    const val three_month_subscription:String="threemonths"
    const val twelve_month_subscription:String="twelvemonths"
    const val life_time_purchase:String="life_time_purchase"

    fun getActivityPurchaseListener():PurchasesUpdatedListener?{
        return activityPurchaseListener
    }
    /**
     * Passing null detaches the screen. The billing client still calls purchasesUpdateListener,
     * which then only does its own acknowledge and sync work.
     */
    fun setActivityPurchaseListener(purchaseListener: PurchasesUpdatedListener?){
        this.activityPurchaseListener=purchaseListener
    }

    fun getActivityBillingClientListener():BillingClientStateListener?{
        return activityBillingClientListener
    }
    /**
     * Passing null detaches the screen from setup and disconnect events; connected is still kept
     * up to date.
     */
    fun setActivityBillingClientListener(billingClientStateListener: BillingClientStateListener?){
        this.activityBillingClientListener=billingClientStateListener
    }

    /**
     * Calling this again, as subscribe does after a lost connection, builds a fresh client and
     * resets the cache before reconnecting.
     */
    fun init(context: Context){
        // Resets the cached subscription list. getPurchases maps a null value to an empty list, so
        // nothing from an earlier session counts until a sync writes again.
        Prefs.putString("purchases",null)
        this.context=context
        // The builder requires enablePendingPurchases. Pending purchases then reach the update
        // listener with state PENDING, which the listener does not acknowledge.
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdateListener)
            .enablePendingPurchases()
            .build()

        // start the connection after initializing the billing client
        billingClient.startConnection(billingClientListener)
    }

    /**
     * Receives the outcome of every launchBillingFlow call. On OK with at least one purchase it
     * acknowledges the purchase if needed and re-syncs the cache. Other result codes, such as user
     * cancellation, only reach the screen listener.
     */
    private val purchasesUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if(purchases!=null&&purchases.isNotEmpty()){
                    // A coroutine is needed because acknowledgePurchase and the sync are suspend
                    // functions. getAvailableSubsAndPurchases moves its own work onto the IO
                    // dispatcher.
                    GlobalScope.launch (Dispatchers.Main) {

                        // Only the first purchase of the update is examined; any further purchases
                        // in the same list are neither acknowledged nor inspected here.
                        val purchase=purchases[0]
                        // An already acknowledged purchase needs no store call, only a refresh of
                        // the cached list.
                        if(purchase.isAcknowledged)
                        {
                            getAvailableSubsAndPurchases()
                        }
                        else{
                            // Only PURCHASED is acknowledged; a PENDING purchase skips this step
                            // but still triggers the sync below. Play refunds purchases that stay
                            // unacknowledged for three days.
                            if(purchase.purchaseState==Purchase.PurchaseState.PURCHASED){
                                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                                // The suspend acknowledgePurchase waits for the store and returns
                                // a BillingResult. Only its debug message is logged, and its
                                // response code is not checked, so a failed acknowledgement is not
                                // retried here.
                                val acknowledgePurchaseResponseListener=
                                    billingClient.acknowledgePurchase(acknowledgePurchaseParams)
                                println("Purchase : " + acknowledgePurchaseResponseListener.debugMessage)
                            }
                            // Runs after the acknowledgement finishes, so the sync sees the
                            // purchase in its acknowledged state.
                            getAvailableSubsAndPurchases()
                        }
                        if(activityPurchaseListener!=null)
                            activityPurchaseListener?.onPurchasesUpdated(billingResult,purchases)
                    }

                }


            }
        // Forwards the raw result for every response code, so the screen also learns about
        // cancellations and errors.
        if(activityPurchaseListener!=null)
            activityPurchaseListener?.onPurchasesUpdated(billingResult,purchases)
    }
    /**
     * Connection callbacks shared by every client built in init; they keep connected in step with
     * the client and relay events to the registered screen.
     */
    private val billingClientListener: BillingClientStateListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                connected=true
                // Runs detached from any screen on the default dispatcher. The returned pair is
                // discarded; only the sync's preference writes matter here.
                GlobalScope.launch {
                    getAvailableSubsAndPurchases()
                }
            } else {
                // A failed setup leaves connected false, so the next subscribe call shows its
                // message and reconnects through init.
                connected=false
                println("Can't connect to Google Billing Client")
            }
            if(activityBillingClientListener!=null){
                activityBillingClientListener?.onBillingSetupFinished(billingResult)
            }
        }

        // The billing client does not restart the connection by itself. This object reconnects
        // only when subscribe sees connected false and calls init.
        override fun onBillingServiceDisconnected() {
            println("Disconnected From Google Billing Client")
            connected=false
            if(activityBillingClientListener!=null){
                activityBillingClientListener?.onBillingServiceDisconnected()
            }
        }
    }

    /**
     * Returns the store's subscription ProductDetails and all subscription purchases as a pair.
     * For a logged-in user it also asks the server for its subscription record and rewrites the
     * "purchases" cache from the server record or the first store purchase. Those cache writes and
     * uploads happen inside the getSubscription callback, whose timing is set by that API, not by
     * this function.
     */
    suspend fun getAvailableSubsAndPurchases(): Pair<ArrayList<ProductDetails>,ArrayList<Purchase>> {

        return withContext(Dispatchers.IO) {
            var subProductDetails=ArrayList<ProductDetails>()
            var pList=ArrayList<Purchase>()
            // Only the six- and twelve-month IDs are requested. A lookup in subscribe for any
            // other product ID therefore finds nothing in subProductDetails.
            val queryProductDetailsParams =    QueryProductDetailsParams.newBuilder()
                .setProductList(
                    ImmutableList.of(

                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(six_month_subscription)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),

                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(twelve_month_subscription)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()

                    )
                )
                .build()


                // The suspend queryProductDetails waits for the store. productDetailsList is
                // nullable, and a null or empty list leaves subProductDetails empty instead of
                // throwing.
                val productDetailsResult = billingClient.queryProductDetails(
                    queryProductDetailsParams
                )

                if (!productDetailsResult.productDetailsList.isNullOrEmpty())
                    subProductDetails.addAll(productDetailsResult.productDetailsList!!)

                // A SUBS query returns owned subscriptions only; one-time in-app products are not
                // part of its result.
                val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()

                // Only purchasesList is read; the result's response code is not consulted.
                val purchasesResult = billingClient.queryPurchasesAsync(queryPurchasesParams)

                if (purchasesResult.purchasesList.isNotEmpty())
                pList.addAll(purchasesResult.purchasesList)

            // Converts each PURCHASED store purchase's raw JSON into PurchasedJson, keeping store
            // order. list[0] is the purchase the server record is compared with and the one
            // uploaded when they differ.
            val list=ArrayList<PurchasedJson>()
            for (purchase in pList){
                // Pending or unspecified purchases are left out, so a purchase still awaiting
                // payment never reaches the cache or the server.
                if(purchase.purchaseState!=Purchase.PurchaseState.PURCHASED) continue
                val postListType = object : TypeToken<PurchasedJson>() {}.type
                val purchasedJson=Gson().fromJson<PurchasedJson>(purchase.originalJson, postListType)
                list.add(purchasedJson)
            }

            if(pList.isEmpty()){

            }
            // Reconciliation runs only for a logged-in user. Otherwise the cache stays as init or
            // an earlier sync left it.
            if(Constants.appDelegate.user!=null){

                // The nested branches choose one outcome. The server record is cached, but only
                // while younger than its plan length, when it belongs to the stored user and
                // either matches the first store purchase or the store has none. Otherwise the
                // first store purchase is converted into a Subscription, cached and uploaded.
                Constants.api.getSubscription(Constants.appDelegate.user.token,object:ApiResponse<Subscription>{
                    override fun onResponse(status: Boolean, message: String?, response: Subscription?) {

                        if(status){
                            if(response!=null){
                                // The server record counts only if its user id equals the id of
                                // the user stored in UserDefaultsHelper, not the logged-in
                                // appDelegate user used for the token.
                                if(response.user_Id== Constants.UserDefaultsHelper.getUser().id){
                                    if(list.isNotEmpty()){
                                        // Matching product IDs mean the server already holds this
                                        // purchase, so only the age check decides what is cached
                                        // and nothing is uploaded.
                                        if(list[0].productId.equals(response.subscriptionPlanType)){
                                            if(response.subscriptionPlanType.equals(AppPurchase.three_month_subscription)){
                                                val current=Date()
                                                // Parses the server date in the default time zone. A
                                                // purchasedDate that does not match the pattern
                                                // makes parse throw ParseException inside this
                                                // callback.
                                                val date=SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS").parse(response.purchasedDate)

                                                // Elapsed milliseconds since the server's purchase
                                                // date. For a three-month record bought 95 days ago
                                                // this is about 95 × 86,400,000 ms.
                                                val diffInMillisec: Long = current.time - date.time

                                                // toDays truncates, so 90 days and 23 hours yields
                                                // 90, which still passes the 90-day limit, while 95
                                                // days yields 95 and fails it.
                                                val miliDays = TimeUnit.MILLISECONDS.toDays(diffInMillisec)
                                                // When the record is older than its plan, nothing is
                                                // written, so the cache keeps its previous value
                                                // rather than being emptied.
                                                if(miliDays<=90){
                                                    val subscriptions=ArrayList<Subscription>()
                                                    subscriptions.add(response)
                                                    // Caches a one-element list, which getPurchases
                                                    // reads back as ArrayList<Subscription>.
                                                    Prefs.putString("purchases", Gson().toJson(subscriptions))

                                                }
                                            }
                                            else if(response.subscriptionPlanType.equals(AppPurchase.six_month_subscription)){
                                                val current=Date()
                                                val date=SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS").parse(response.purchasedDate)

                                                val diffInMillisec: Long = current.time - date.time

                                                val miliDays = TimeUnit.MILLISECONDS.toDays(diffInMillisec)
                                                // Same age check as the three-month branch, with a
                                                // 180-day limit.
                                                if(miliDays<=180){
                                                    val subscriptions=ArrayList<Subscription>()
                                                    subscriptions.add(response)
                                                    Prefs.putString("purchases", Gson().toJson(subscriptions))

                                                }
                                            }
                                            else if(response.subscriptionPlanType.equals(AppPurchase.twelve_month_subscription)){
                                                val current=Date()
                                                val date=SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS").parse(response.purchasedDate)

                                                val diffInMillisec: Long = current.time - date.time

                                                val miliDays = TimeUnit.MILLISECONDS.toDays(diffInMillisec)
                                                // Same age check with a 365-day limit.
                                                if(miliDays<=365){
                                                    val subscriptions=ArrayList<Subscription>()
                                                    subscriptions.add(response)
                                                    Prefs.putString("purchases", Gson().toJson(subscriptions))

                                                }
                                            }
                                            else{
                                                // A plan type matching none of the three
                                                // subscription IDs caches an empty list, which
                                                // getPurchases reports as no subscription.
                                                Prefs.putString("purchases", Gson().toJson(ArrayList<Subscription>()))
                                            }

                                        }

                                        else{
                                            // The store purchase differs from the server record.
                                            // The store wins: a record is built from list[0] with
                                            // id 0 and the logged-in user's id, then cached.
                                            var subscription=Subscription()
                                            if(list.isNotEmpty()){
                                                subscription.id=0
                                                subscription.user_Id= Constants.appDelegate.user.id
                                                subscription.subscriptionPlanType=list[0].productId
                                                subscription.purchasedToken=list[0].purchaseToken
                                                // A purchase JSON without purchaseTime skips the
                                                // cache write, but the upload below still runs with
                                                // whatever the cache already held.
                                                val currentTimestamp=list[0].purchaseTime
                                                if (currentTimestamp != null) {
                                                    // Formats the store's epoch milliseconds in the
                                                    // default time zone before the record is cached and
                                                    // uploaded.
                                                    val dateFormat= SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS")
                                                    val date = Date(currentTimestamp)
                                                    subscription.purchasedDate=dateFormat.format(date)
                                                    val subscriptions=ArrayList<Subscription>()
                                                    subscriptions.add(subscription)
                                                    Prefs.putString("purchases", Gson().toJson(subscriptions))

                                                }
                                            }

                                            // Uploads the cached list, reading the preference once
                                            // for the emptiness test and again for the call. The
                                            // empty callback ignores the outcome, so a failed
                                            // upload is not retried.
                                            if(getPurchases().isNotEmpty()){
                                                Constants.api.addPurchasedSubscriptionInfo(getPurchases(),object:ApiResponse<Void>{
                                                    override fun onResponse(
                                                        status: Boolean,
                                                        message: String?,
                                                        response: Void?
                                                    ) {

                                                    }

                                                })
                                            }




                                        }
                                    }
                                    else{

                                        // The store has no PURCHASED subscription, so the server
                                        // record alone decides, using the same plan-length windows
                                        // as above.
                                        if(response.subscriptionPlanType.equals(AppPurchase.three_month_subscription)){
                                            val current=Date()
                                            val date=SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS").parse(response.purchasedDate)

                                            val diffInMillisec: Long = current.time - date.time

                                            val miliDays = TimeUnit.MILLISECONDS.toDays(diffInMillisec)
                                            if(miliDays<=90){
                                                val subscriptions=ArrayList<Subscription>()
                                                subscriptions.add(response)
                                                Prefs.putString("purchases", Gson().toJson(subscriptions))

                                            }
                                        }
                                        else if(response.subscriptionPlanType.equals(AppPurchase.six_month_subscription)){
                                            val current=Date()
                                            val date=SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS").parse(response.purchasedDate)

                                            val diffInMillisec: Long = current.time - date.time

                                            val miliDays = TimeUnit.MILLISECONDS.toDays(diffInMillisec)
                                            if(miliDays<=180){
                                                val subscriptions=ArrayList<Subscription>()
                                                subscriptions.add(response)
                                                Prefs.putString("purchases", Gson().toJson(subscriptions))

                                            }
                                        }
                                        else if(response.subscriptionPlanType.equals(AppPurchase.twelve_month_subscription)){
                                            val current=Date()
                                            val date=SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS").parse(response.purchasedDate)

                                            val diffInMillisec: Long = current.time - date.time

                                            val miliDays = TimeUnit.MILLISECONDS.toDays(diffInMillisec)
                                            if(miliDays<=365){
                                                val subscriptions=ArrayList<Subscription>()
                                                subscriptions.add(response)
                                                Prefs.putString("purchases", Gson().toJson(subscriptions))

                                            }
                                        }
                                            else{
                                            // An unknown plan type with no store purchase caches
                                            // an empty list.
                                            Prefs.putString("purchases", Gson().toJson(ArrayList<Subscription>()))
                                        }
                                    }
                                }
                                else{
                                    // The server record belongs to a different user than the
                                    // stored one, so it is ignored. The first store purchase, if
                                    // any, is cached and uploaded in its place.
                                    var subscription=Subscription()
                                    if(list.isNotEmpty()){
                                        subscription.id=0
                                        subscription.user_Id= Constants.appDelegate.user.id
                                        subscription.subscriptionPlanType=list[0].productId
                                        subscription.purchasedToken=list[0].purchaseToken
                                        val currentTimestamp=list[0].purchaseTime
                                        if (currentTimestamp != null) {
                                            val dateFormat= SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS")
                                            val date = Date(currentTimestamp)
                                            subscription.purchasedDate=dateFormat.format(date)
                                            val subscriptions=ArrayList<Subscription>()
                                            subscriptions.add(subscription)
                                            Prefs.putString("purchases", Gson().toJson(subscriptions))

                                        }
                                    }

                                    if(getPurchases().isNotEmpty()){
                                        Constants.api.addPurchasedSubscriptionInfo(getPurchases(),object:ApiResponse<Void>{
                                            override fun onResponse(
                                                status: Boolean,
                                                message: String?,
                                                response: Void?
                                            ) {

                                            }

                                        })
                                    }



                                }
                            }
                            else{
                                // The server answered successfully but without a record. The first
                                // store purchase, if any, becomes the cached record and is
                                // uploaded.
                                var subscription=Subscription()
                                if(list.isNotEmpty()){
                                    subscription.id=0
                                    subscription.user_Id= Constants.appDelegate.user.id
                                    subscription.subscriptionPlanType=list[0].productId
                                    subscription.purchasedToken=list[0].purchaseToken
                                    val currentTimestamp=list[0].purchaseTime
                                    if (currentTimestamp != null) {
                                        val dateFormat= SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS")
                                        val date = Date(currentTimestamp)
                                        subscription.purchasedDate=dateFormat.format(date)
                                        val subscriptions=ArrayList<Subscription>()
                                        subscriptions.add(subscription)
                                        Prefs.putString("purchases", Gson().toJson(subscriptions))

                                    }
                                }

                                if(getPurchases().isNotEmpty()){
                                    Constants.api.addPurchasedSubscriptionInfo(getPurchases(),object:ApiResponse<Void>{
                                        override fun onResponse(
                                            status: Boolean,
                                            message: String?,
                                            response: Void?
                                        ) {

                                        }

                                    })
                                }

                            }

                        }
                        else{
                            // The server call reported failure. The code falls back to the first
                            // store purchase in the same way, so a paying user still gets a cached
                            // record.
                            var subscription=Subscription()
                            if(list.isNotEmpty()){
                                subscription.id=0
                                subscription.user_Id= Constants.appDelegate.user.id
                                subscription.subscriptionPlanType=list[0].productId
                                subscription.purchasedToken=list[0].purchaseToken
                                val currentTimestamp=list[0].purchaseTime
                                if (currentTimestamp != null) {
                                    val dateFormat= SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS")
                                    val date = Date(currentTimestamp)
                                    subscription.purchasedDate=dateFormat.format(date)
                                    val subscriptions=ArrayList<Subscription>()
                                    subscriptions.add(subscription)
                                    Prefs.putString("purchases", Gson().toJson(subscriptions))

                                }
                            }

                            if(getPurchases().isNotEmpty()){
                                Constants.api.addPurchasedSubscriptionInfo(getPurchases(),object:ApiResponse<Void>{
                                    override fun onResponse(
                                        status: Boolean,
                                        message: String?,
                                        response: Void?
                                    ) {

                                    }

                                })
                            }

                        }
                    }


                })
            }

            // Returns the store data regardless of what the server step later writes to the cache.
            return@withContext Pair(subProductDetails,pList)
        }


    }

    /**
     * Rebuilds a new list from the cached JSON on each call, so changing the returned list does
     * not change the cache. A missing or null preference yields an empty list.
     */
    fun getPurchases():ArrayList<Subscription>{
        val json = Prefs.getString("purchases", null)
        if(json!=null){
            val postListType = object : TypeToken<ArrayList<Subscription>>() {}.type
            return Gson().fromJson<ArrayList<Subscription>>(json, postListType)
        }
        return ArrayList<Subscription>()
    }



    /**
     * Starts a purchase of sku unless purchasesList already contains sku or the lifetime product.
     * When disconnected it shows a message, calls init to reconnect and returns, so the caller has
     * to call again after setup finishes.
     */
    fun subscribe(activity: Activity, sku: String, purchasesList:java.util.ArrayList<PurchasedJson>){
        if(!connected){
            showToast(activity,"Connection disconnected, Try again later")
            init(activity)
            return

        }
        // Runs a fresh sync first. This supplies current product details and the subscription to
        // replace, and it also refreshes the cache as a side effect.
        GlobalScope.launch(Dispatchers.IO) {
            val pairDetailsAndPurchases=getAvailableSubsAndPurchases()

            val subProductDetails=pairDetailsAndPurchases.first
            val subPurchases = pairDetailsAndPurchases.second
            var pListTokens=subPurchases.map {
                it.purchaseToken
            }




            // The duplicate check uses the caller's purchasesList, not the store purchases just
            // fetched.
            var pListIds=purchasesList.map {
                it.productId
            }
            if(!pListIds.contains(sku)){

                var pListPIds=purchasesList.map {
                    it.productId
                }
                // Owning the lifetime product blocks every further purchase, whatever sku is
                // requested.
                if(pListPIds.contains(AppPurchase.life_time_purchase)){
                    showToast(activity,"You Have Already Subscribed To Life Time Offer")
                    return@launch
                }


                // The lifetime product is launched without an offer token or replacement
                // parameters, because offers and plan replacement apply only to subscriptions.
                if(sku.equals(AppPurchase.life_time_purchase)){


                    // Searches the product details returned by the sync; a product missing from
                    // that query ends here with "Subscription Not Found".
                    val  filterProduct = subProductDetails.filter {
                        it.productId == sku
                    }
                    if (filterProduct.isEmpty()) {
                        showToast(activity,"Subscription Not Found")
                        return@launch
                    }
                    val productDetailsParamsList =
                        kotlin.collections.ArrayList<BillingFlowParams.ProductDetailsParams>()
                    productDetailsParamsList.add(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(filterProduct[0])
                            .build()
                    )
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build()
                    billingClient.launchBillingFlow(activity, billingFlowParams)
                    return@launch

                }

                // The first store subscription, if any, is replaced instead of buying a second
                // subscription alongside it.
                var oldPurchase:Purchase?=null
                if(subPurchases.size>0)
                {

                    oldPurchase=subPurchases[0]
                }


                val  filterProduct = subProductDetails.filter {
                    it.productId == sku
                }
                if (filterProduct.isEmpty()) {
                    showToast(activity,"Subscription Not Found")
                    return@launch
                }
                val productDetailsParamsList =
                    kotlin.collections.ArrayList<BillingFlowParams.ProductDetailsParams>()
                // A subscription purchase needs an offer token. The first offer of the product is
                // taken, so with two offers on a plan, index 0 is used.
                var offerToken=filterProduct[0].subscriptionOfferDetails?.get(0)?.offerToken
                if(offerToken==null){
                    showToast(activity,"Subscription Not Found")
                    return@launch
                }
                productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(filterProduct[0])
                        .setOfferToken(offerToken)
                        .build()
                )
                // an existing subscription is replaced instead of buying a second one
                val billingFlowParams=if(oldPurchase==null)
                {
                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build()
                }else{
                    // IMMEDIATE_WITH_TIME_PRORATION switches plans at once and credits the unused
                    // time of the old plan against the new one.
                    BillingFlowParams.newBuilder()
                        .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchase.purchaseToken)
                            .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
                            .build()
                        )
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build()

                }

                // Launch the billing flow
                billingClient.launchBillingFlow(activity, billingFlowParams)
            }
            else{
                // Reached only when sku is already in the caller's purchasesList, so no store call
                // is made.
                showToast(activity,"You Have Already Subscribed To This Plan")
            }


        }

    }



}
