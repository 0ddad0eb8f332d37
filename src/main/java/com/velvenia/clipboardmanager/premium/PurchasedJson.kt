package com.velvenia.clipboardmanager.premium

/**
 * The fields read from a Play purchase's originalJson (parsed with Gson).
 */
class PurchasedJson {
    var productId: String? = null
    var purchaseToken: String? = null
    var purchaseTime: Long? = null
}
