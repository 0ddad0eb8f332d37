/*
 * Holds an email with integer purchase status and plan type values.
 */
package com.velvenia.clipboardmanager.models

class PurchasedStatusModel(
    val Email : String,
    val PurchasedStatus: Int,
    val PurchasedPlanTypeID: Int,
)
