/*
 * Binds the exit dialog's layout, R.layout.dialog_exit_app, whose root is a FrameLayout, to two
 * Buttons and a LinearLayout. inflate builds the tree and passes the root to bind, which either
 * returns the binding or throws a NullPointerException naming the first of the three IDs it cannot
 * find.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

public final class DialogExitAppBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button no;

  /**
   * The same R.id.rateLayout ID is also bound by the preview dialog's binding; each bind searches
   * only its own root, so each finds its own view.
   */
  @NonNull
  public final LinearLayout rateLayout;

  @NonNull
  public final Button yes;

  private DialogExitAppBinding(@NonNull FrameLayout rootView, @NonNull Button no,
      @NonNull LinearLayout rateLayout, @NonNull Button yes) {
    this.rootView = rootView;
    this.no = no;
    this.rateLayout = rateLayout;
    this.yes = yes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; parent, if given, only shapes its layout
    // params until addView runs.
    View root = inflater.inflate(R.layout.dialog_exit_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitAppBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run no, rateLayout, yes; the first null ends the block with id still set to that
      // view.
      id = R.id.no;
      Button no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.rateLayout;
      LinearLayout rateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateLayout == null) {
        break missingId;
      }

      id = R.id.yes;
      Button yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new DialogExitAppBinding((FrameLayout) rootView, no, rateLayout, yes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
