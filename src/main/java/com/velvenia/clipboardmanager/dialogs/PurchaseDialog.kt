/*
 * A dialog with no title that shows the given message. subscribe and subscribeLayout both lead to
 * openPremium, which starts PurchaseActivity and then closes the dialog. dismiss and close only
 * close it.
 */
package com.velvenia.clipboardmanager.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Window
import com.velvenia.clipboardmanager.databinding.LayoutPurchaseDialogBinding
import com.velvenia.clipboardmanager.premium.PurchaseActivity

/**
 * Tells a free user why the action needs premium; subscribe opens the premium screen.
 */
class PurchaseDialog(var activity: Activity, var message: String) : Dialog(activity) {
    lateinit var binding: LayoutPurchaseDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = LayoutPurchaseDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.txtUpgradeHeading.text = message
        // Both the button and its enclosing layout react, so a tap anywhere in that area opens the
        // premium screen.
        binding.subscribe.setOnClickListener { openPremium() }
        binding.subscribeLayout.setOnClickListener { openPremium() }
        binding.dismiss.setOnClickListener { dismiss() }
        binding.close.setOnClickListener { dismiss() }
    }

    private fun openPremium() {
        // Started from the owning activity, then dismissed, so the dialog is not still showing
        // when the user comes back.
        activity.startActivity(Intent(activity, PurchaseActivity::class.java))
        dismiss()
    }
}
