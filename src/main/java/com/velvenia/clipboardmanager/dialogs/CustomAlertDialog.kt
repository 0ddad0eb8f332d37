/*
 * A dialog with no title that shows the message given at construction. Both of its buttons only
 * close it, and no callback reaches the caller.
 */
package com.velvenia.clipboardmanager.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import com.velvenia.clipboardmanager.databinding.LayoutMaxfilesizeDialogBinding

/**
 * Shows a message with an OK button; nothing happens on close but the dialog going away.
 */
class CustomAlertDialog(var activity: Activity, var message: String) : Dialog(activity) {
    lateinit var binding: LayoutMaxfilesizeDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = LayoutMaxfilesizeDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The message is copied into the view once, so changing the message property after
        // onCreate leaves the text as it was.
        binding.txtUpgradeHeading.text = message
        binding.dismiss.setOnClickListener { dismiss() }
        binding.close.setOnClickListener { dismiss() }
    }
}
