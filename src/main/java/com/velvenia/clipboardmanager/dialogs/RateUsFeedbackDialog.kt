/*
 * A feedback dialog with no title. btnFeedbackYes reads the text field, checks it and passes it to
 * onSubmitFeedback before closing. btnFeedbackNo and close only close it. The binding is set in
 * onCreate and read in the click handler.
 */
package com.velvenia.clipboardmanager.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import com.velvenia.clipboardmanager.databinding.LayoutRateUsFeedbackDialogBinding
import com.velvenia.clipboardmanager.interfaces.OnPostNavActionListener
import com.velvenia.clipboardmanager.utils.showToast

/**
 * Feedback form. The typed text goes to the listener, which stores it; empty text is refused and
 * the form stays open.
 */
class RateUsFeedbackDialog(var activity: Activity, var listener: OnPostNavActionListener) : Dialog(activity) {
    lateinit var binding: LayoutRateUsFeedbackDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = LayoutRateUsFeedbackDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnFeedbackYes.setOnClickListener {
            // Read at click time, so the field holds whatever the user has typed so far.
            val feedback = binding.etFeedbackText.text.toString()
            // Trimming is used only for this check. For example, "   " is refused, but " good " is
            // sent with its spaces.
            if (feedback.trim().isEmpty()) {
                // showToast posts to the main thread, so the toast appears after this handler
                // returns.
                showToast(activity, "Please write your feedback")
                return@setOnClickListener
            }
            // The listener gets the text before the dialog closes.
            listener.onSubmitFeedback(feedback)
            dismiss()
        }
        binding.btnFeedbackNo.setOnClickListener { dismiss() }
        binding.close.setOnClickListener { dismiss() }
    }
}
