/*
 * A dialog with no title. btnSendEmail calls the listener's onSendEmail and then closes the
 * dialog, and close only closes it. The binding exists only after onCreate, which runs on the
 * first show.
 */
package com.velvenia.clipboardmanager.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import com.velvenia.clipboardmanager.databinding.LayoutContactDeveloperDialogBinding
import com.velvenia.clipboardmanager.interfaces.OnPostNavActionListener

/**
 * Offers to email the developer; the listener writes the email.
 */
class ContactDeveloperDialog(var activity: Activity, var listener: OnPostNavActionListener) : Dialog(activity) {
    lateinit var binding: LayoutContactDeveloperDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = LayoutContactDeveloperDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnSendEmail.setOnClickListener {
            // The callback comes first and dismiss second, so the listener still sees the dialog
            // on screen.
            listener.onSendEmail()
            dismiss()
        }
        binding.close.setOnClickListener { dismiss() }
    }
}
