/*
 * Binds the dialog layout with yes and no rating buttons, a close image and a heading text, all
 * inside a root FrameLayout. inflate produces the view tree and hands it to bind. bind finds each
 * child by id in a set order and either builds the binding or throws naming the first child it
 * lacked, so holders of a binding can use every field without null checks.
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

public final class LayoutRateUsEnjoyingDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRateNo;

  @NonNull
  public final Button btnRateYes;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView txtUpgradeHeading;

  /**
   * Only bind calls this, after confirming every argument is non-null.
   */
  private LayoutRateUsEnjoyingDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnRateNo, @NonNull Button btnRateYes, @NonNull ImageView close,
      @NonNull TextView txtUpgradeHeading) {
    this.rootView = rootView;
    this.btnRateNo = btnRateNo;
    this.btnRateYes = btnRateYes;
    this.close = close;
    this.txtUpgradeHeading = txtUpgradeHeading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRateUsEnjoyingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRateUsEnjoyingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; attachment, if requested,
    // happens in the next step.
    View root = inflater.inflate(R.layout.layout_rate_us_enjoying_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRateUsEnjoyingDialogBinding bind(@NonNull View rootView) {
    int id;
    // Break-to-label pattern: each failed lookup leaves the block early, skipping the constructor
    // and landing on the exception below with id still naming the failed view.
    missingId: {
      id = R.id.btn_rate_no;
      Button btnRateNo = ViewBindings.findChildViewById(rootView, id);
      if (btnRateNo == null) {
        break missingId;
      }

      // Looked up after btnRateNo, so if both buttons are absent the error names btn_rate_no.
      id = R.id.btn_rate_yes;
      Button btnRateYes = ViewBindings.findChildViewById(rootView, id);
      if (btnRateYes == null) {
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

      // Casting the root is valid only when the layout's top element is a FrameLayout; otherwise
      // ClassCastException is thrown.
      return new LayoutRateUsEnjoyingDialogBinding((FrameLayout) rootView, btnRateNo, btnRateYes,
          close, txtUpgradeHeading);
    }
    // Converts the int id to a name like package:id/close, so the message shows which id is
    // missing in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
