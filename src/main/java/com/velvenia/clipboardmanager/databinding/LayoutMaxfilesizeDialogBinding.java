/*
 * Wraps a dialog layout whose root is a FrameLayout holding a close image, a dismiss button and a
 * heading text, so callers use typed fields instead of id lookups. Both inflate overloads build
 * the view tree and pass it to bind, which finds each child once and stops with an exception if
 * one is absent. A caller that already holds an inflated tree can call bind directly and gets the
 * same checks.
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

public final class LayoutMaxfilesizeDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final Button dismiss;

  @NonNull
  public final TextView txtUpgradeHeading;

  /**
   * Private, so every instance comes from bind, which has already proved that all three child
   * views exist.
   */
  private LayoutMaxfilesizeDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull Button dismiss, @NonNull TextView txtUpgradeHeading) {
    this.rootView = rootView;
    this.close = close;
    this.dismiss = dismiss;
    this.txtUpgradeHeading = txtUpgradeHeading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMaxfilesizeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMaxfilesizeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so that inflate returns the layout
    // root and not the parent, while parent still supplies layout params for the root; the root is
    // then added by hand below.
    View root = inflater.inflate(R.layout.layout_maxfilesize_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMaxfilesizeDialogBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names exactly the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dismiss;
      Button dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.txt_upgrade_heading;
      TextView txtUpgradeHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtUpgradeHeading == null) {
        break missingId;
      }

      return new LayoutMaxfilesizeDialogBinding((FrameLayout) rootView, close, dismiss,
          txtUpgradeHeading);
    }
    // The resource name has the form package:id/entry, so a missing close view yields a message
    // ending in id/close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
