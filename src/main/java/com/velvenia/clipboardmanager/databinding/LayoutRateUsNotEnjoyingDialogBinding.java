/*
 * Binds a dialog layout with the same two feedback button ids, close image and heading as the
 * feedback dialog but with no text field, under a root FrameLayout. inflate turns the layout
 * resource into views and calls bind. bind looks up the four children in order and throws if any
 * is absent, so a returned binding holds all four views.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

public final class LayoutRateUsNotEnjoyingDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Shares its id with the feedback dialog's button, so lookups here are valid only within this
   * binding's own tree.
   */
  @NonNull
  public final Button btnFeedbackNo;

  @NonNull
  public final Button btnFeedbackYes;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView txtUpgradeHeading;

  /**
   * Only bind reaches this, and only when all four children were found.
   */
  private LayoutRateUsNotEnjoyingDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnFeedbackNo, @NonNull Button btnFeedbackYes, @NonNull ImageView close,
      @NonNull TextView txtUpgradeHeading) {
    this.rootView = rootView;
    this.btnFeedbackNo = btnFeedbackNo;
    this.btnFeedbackYes = btnFeedbackYes;
    this.close = close;
    this.txtUpgradeHeading = txtUpgradeHeading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRateUsNotEnjoyingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; no container means the root's layout attributes are not applied as
    // params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRateUsNotEnjoyingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the inflater returns the root; a requested attachment is done
    // by addView afterwards.
    View root = inflater.inflate(R.layout.layout_rate_us_not_enjoying_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRateUsNotEnjoyingDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order sets which id is reported: with btn_feedback_yes and close both absent, the
    // break happens at btn_feedback_yes first.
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

      id = R.id.txt_upgrade_heading;
      TextView txtUpgradeHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtUpgradeHeading == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the layout's root is of another type.
      return new LayoutRateUsNotEnjoyingDialogBinding((FrameLayout) rootView, btnFeedbackNo,
          btnFeedbackYes, close, txtUpgradeHeading);
    }
    // Builds the message from the resource name, like package:id/close, rather than the bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
