/*
 * Six-method callback where only onSubmitFeedback carries data, the feedback text as a String.
 */
package com.velvenia.clipboardmanager.interfaces;

public interface OnPostNavActionListener {
    void onSendEmail();
    void onSubmitFeedback(String feedBack);
    void onFeedbackYes();
    void onEnjoying();
    void onNotEnjoying();
    void onRateYes();
}
