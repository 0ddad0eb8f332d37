package com.velvenia.clipboardmanager.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import com.velvenia.clipboardmanager.databinding.LayoutRateUsDialogBinding
import com.velvenia.clipboardmanager.interfaces.OnPostNavActionListener

/**
 * First step of rating: asks whether the user enjoys the app. Each answer is handed to the
 * listener, which opens the next step.
 */
class RateUsDialog(var activity: Activity, var listener: OnPostNavActionListener) : Dialog(activity) {
    lateinit var binding: LayoutRateUsDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = LayoutRateUsDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnEnjoying.setOnClickListener {
            listener.onEnjoying()
            dismiss()
        }
        binding.btnNotReally.setOnClickListener {
            listener.onNotEnjoying()
            dismiss()
        }
        binding.close.setOnClickListener { dismiss() }
    }
}
