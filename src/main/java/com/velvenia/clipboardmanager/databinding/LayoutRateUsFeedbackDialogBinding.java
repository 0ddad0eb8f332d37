/*
 * Binds a feedback dialog layout: a root FrameLayout with yes and no buttons, a close image, an
 * editable feedback text field and a heading. inflate builds the tree from the layout resource and
 * passes it to bind. bind checks the five children one after another, returning a binding only
 * when all are present and otherwise throwing with the first missing id, so every field of a
 * returned binding is usable.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

public final class LayoutRateUsFeedbackDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnFeedbackNo;

  @NonNull
  public final Button btnFeedbackYes;

  @NonNull
  public final ImageView close;

  /**
   * The one editable field in this layout; its current text is read straight from this view, since
   * the binding keeps no copy of what was typed.
   */
  @NonNull
  public final EditText etFeedbackText;

  @NonNull
  public final TextView txtUpgradeHeading;

  /**
   * Private, so creation goes through bind and its checks on all five children.
   */
  private LayoutRateUsFeedbackDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnFeedbackNo, @NonNull Button btnFeedbackYes, @NonNull ImageView close,
      @NonNull EditText etFeedbackText, @NonNull TextView txtUpgradeHeading) {
    this.rootView = rootView;
    this.btnFeedbackNo = btnFeedbackNo;
    this.btnFeedbackYes = btnFeedbackYes;
    this.close = close;
    this.etFeedbackText = etFeedbackText;
    this.txtUpgradeHeading = txtUpgradeHeading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRateUsFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container; the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRateUsFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params matching the container; the false flag
    // keeps inflate returning the root.
    View root = inflater.inflate(R.layout.layout_rate_us_feedback_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRateUsFeedbackDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the fields; if et_feedback_text is absent, id still holds
    // it at the break and the message names that field.
    missingId: {
      id = R.id.btn_feedback_no;
      Button btnFeedbackNo = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedbackNo == null) {
        break missingId;
      }

      id = R.id.btn_feedback_yes;
      Button btnFeedbackYes = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedbackYes == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.et_feedback_text;
      EditText etFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackText == null) {
        break missingId;
      }

      id = R.id.txt_upgrade_heading;
      TextView txtUpgradeHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtUpgradeHeading == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the root cast requires the layout's top element
      // to be a FrameLayout.
      return new LayoutRateUsFeedbackDialogBinding((FrameLayout) rootView, btnFeedbackNo,
          btnFeedbackYes, close, etFeedbackText, txtUpgradeHeading);
    }
    // getResourceName maps the id back to its text form, for example package:id/et_feedback_text,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
