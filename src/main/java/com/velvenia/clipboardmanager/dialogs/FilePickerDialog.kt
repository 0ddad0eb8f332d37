package com.velvenia.clipboardmanager.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import com.velvenia.clipboardmanager.databinding.LayoutFilePickerDialogBinding
import com.velvenia.clipboardmanager.interfaces.OnFileSendActionListener

/**
 * Lets the user pick the source of a file: the camera or the file manager. The listener does the
 * picking; this dialog closes once a source is chosen.
 */
class FilePickerDialog(var activity: Activity, var message: String, var listener: OnFileSendActionListener) : Dialog(activity) {
    lateinit var binding: LayoutFilePickerDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = LayoutFilePickerDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.txtUpgradeHeading.text = message
        binding.captureImage.setOnClickListener {
            listener.onCameraAction()
            dismiss()
        }
        binding.chooseFile.setOnClickListener {
            listener.onFileManagerAction()
            dismiss()
        }
        binding.close.setOnClickListener { dismiss() }
    }
}
