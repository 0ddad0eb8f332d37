package com.velvenia.clipboardmanager.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import com.velvenia.clipboardmanager.databinding.LayoutRateUsNotEnjoyingDialogBinding
import com.velvenia.clipboardmanager.interfaces.OnPostNavActionListener

/**
 * Asks a user who does not enjoy the app whether they will give feedback; Yes hands over to the
 * listener, which opens the feedback form.
 */
class RateUsNotEnjoyingDialog(var activity: Activity, var listener: OnPostNavActionListener) : Dialog(activity) {
    lateinit var binding: LayoutRateUsNotEnjoyingDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = LayoutRateUsNotEnjoyingDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnFeedbackYes.setOnClickListener {
            listener.onFeedbackYes()
            dismiss()
        }
        binding.btnFeedbackNo.setOnClickListener { dismiss() }
        binding.close.setOnClickListener { dismiss() }
    }
}
