/*
 * Keeps typed references to the layout_contact_developer_dialog views: a FrameLayout root, a send
 * Button, a close ImageView and a heading TextView. bind checks the three child ids in order and
 * either returns a complete binding or throws a NullPointerException naming the first absent one.
 * inflate adds the root to a parent only when asked.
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

public final class LayoutContactDeveloperDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSendEmail;

  @NonNull
  public final ImageView close;

  /**
   * R.id.close and R.id.txt_upgrade_heading are also looked up by LayoutFilePickerDialogBinding;
   * each bind searches only the tree passed to it, so both layouts can use the same ids.
   */
  @NonNull
  public final TextView txtUpgradeHeading;

  private LayoutContactDeveloperDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnSendEmail, @NonNull ImageView close,
      @NonNull TextView txtUpgradeHeading) {
    this.rootView = rootView;
    this.btnSendEmail = btnSendEmail;
    this.close = close;
    this.txtUpgradeHeading = txtUpgradeHeading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactDeveloperDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactDeveloperDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_contact_developer_dialog, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactDeveloperDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.btn_send_email;
      // The found view must be a Button or a subclass of it, or the assignment throws
      // ClassCastException.
      Button btnSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnSendEmail == null) {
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

      // The layout root must be a FrameLayout, or this cast throws.
      return new LayoutContactDeveloperDialogBinding((FrameLayout) rootView, btnSendEmail, close,
          txtUpgradeHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
