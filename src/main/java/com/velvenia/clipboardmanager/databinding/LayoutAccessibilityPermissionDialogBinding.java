/*
 * Keeps typed references to the layout_accessibility_permission_dialog views: a FrameLayout root
 * plus a LinearLayout content area, two AppCompatButtons and a detail TextView. bind resolves the
 * four child ids in order and returns a binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

public final class LayoutAccessibilityPermissionDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Layout ids here use underscores, such as cl_content and open_settings; bind maps each one to
   * its camel-case field explicitly.
   */
  @NonNull
  public final LinearLayout clContent;

  @NonNull
  public final AppCompatButton dismiss;

  @NonNull
  public final AppCompatButton openSettings;

  @NonNull
  public final TextView txtDetail;

  private LayoutAccessibilityPermissionDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout clContent, @NonNull AppCompatButton dismiss,
      @NonNull AppCompatButton openSettings, @NonNull TextView txtDetail) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.dismiss = dismiss;
    this.openSettings = openSettings;
    this.txtDetail = txtDetail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccessibilityPermissionDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccessibilityPermissionDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_accessibility_permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccessibilityPermissionDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.cl_content;
      LinearLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.dismiss;
      // dismiss and open_settings must both be AppCompatButtons; a plain platform Button under
      // either id fails the assignment cast.
      AppCompatButton dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.open_settings;
      AppCompatButton openSettings = ViewBindings.findChildViewById(rootView, id);
      if (openSettings == null) {
        break missingId;
      }

      id = R.id.txt_detail;
      TextView txtDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtDetail == null) {
        break missingId;
      }

      // Fails with ClassCastException if the inflated root is not a FrameLayout.
      return new LayoutAccessibilityPermissionDialogBinding((FrameLayout) rootView, clContent,
          dismiss, openSettings, txtDetail);
    }
    // With txt_detail absent, the three earlier views are found and then dropped, and the message
    // names txt_detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
