/*
 * A dialog with no title and two buttons. openSettings calls the listener's onAction and then
 * closes the dialog, while dismiss only closes it. The binding is a lateinit set in onCreate, so
 * it must not be read before the dialog is first created or shown.
 */
package com.velvenia.clipboardmanager.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import com.velvenia.clipboardmanager.databinding.LayoutAccessibilityPermissionDialogBinding
import com.velvenia.clipboardmanager.interfaces.OnAccessibilityServicePermissionActionListener

/**
 * Explains that the clipboard service needs accessibility access; openSettings hands over to the
 * listener, which opens the system settings.
 */
class AccessibilitySettingsEnableDialog(var activity: Activity, var listener: OnAccessibilityServicePermissionActionListener) : Dialog(activity) {
    lateinit var binding: LayoutAccessibilityPermissionDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, since Android refuses window features once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = LayoutAccessibilityPermissionDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.openSettings.setOnClickListener {
            // The listener runs before dismiss, so it acts while the dialog is still showing.
            listener.onAction()
            dismiss()
        }
        binding.dismiss.setOnClickListener { dismiss() }
    }
}
