/*
 * A dialog with no title. btnRateYes calls the listener's onRateYes and then closes the dialog.
 * btnRateNo and close only close it, so declining tells the listener nothing.
 */
package com.velvenia.clipboardmanager.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import com.velvenia.clipboardmanager.databinding.LayoutRateUsEnjoyingDialogBinding
import com.velvenia.clipboardmanager.interfaces.OnPostNavActionListener

/**
 * Asks a user who enjoys the app to rate it; Rate hands over to the listener (the store page).
 */
class RateUsEnjoyingDialog(var activity: Activity, var listener: OnPostNavActionListener) : Dialog(activity) {
    lateinit var binding: LayoutRateUsEnjoyingDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = LayoutRateUsEnjoyingDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnRateYes.setOnClickListener {
            // The listener is called before dismiss, while the dialog is still attached to the
            // activity.
            listener.onRateYes()
            dismiss()
        }
        // Behaves exactly like close: no callback is made.
        binding.btnRateNo.setOnClickListener { dismiss() }
        binding.close.setOnClickListener { dismiss() }
    }
}
