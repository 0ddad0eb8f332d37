/*
 * Binds a purchase dialog layout: a root FrameLayout with a close image, a dismiss text, a
 * subscribe button, the LinearLayout that holds the subscribe area, and a heading text. inflate
 * creates the tree from the layout resource and forwards it to bind. bind resolves the five
 * children in turn and either returns a fully populated binding or throws, naming the first child
 * it could not find.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

public final class LayoutPurchaseDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * A TextView here, not a Button, so click handling written against a Button-typed dismiss field
   * elsewhere cannot be copied over unchanged.
   */
  @NonNull
  public final TextView dismiss;

  @NonNull
  public final Button subscribe;

  /**
   * Checked as its own required view, so removing its id from the layout makes bind fail even
   * though subscribe may still be present.
   */
  @NonNull
  public final LinearLayout subscribeLayout;

  @NonNull
  public final TextView txtUpgradeHeading;

  private LayoutPurchaseDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull TextView dismiss, @NonNull Button subscribe, @NonNull LinearLayout subscribeLayout,
      @NonNull TextView txtUpgradeHeading) {
    this.rootView = rootView;
    this.close = close;
    this.dismiss = dismiss;
    this.subscribe = subscribe;
    this.subscribeLayout = subscribeLayout;
    this.txtUpgradeHeading = txtUpgradeHeading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPurchaseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPurchaseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled separately because inflating with true would return the parent,
    // which bind could not cast to FrameLayout.
    View root = inflater.inflate(R.layout.layout_purchase_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPurchaseDialogBinding bind(@NonNull View rootView) {
    int id;
    // Five checks run in field order; with subscribeLayout and the heading both absent, id stays
    // at subscribeLayout and that name goes into the exception.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dismiss;
      TextView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.subscribe;
      Button subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.subscribeLayout;
      LinearLayout subscribeLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscribeLayout == null) {
        break missingId;
      }

      id = R.id.txt_upgrade_heading;
      TextView txtUpgradeHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtUpgradeHeading == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null, so the constructor never receives a
      // null child.
      return new LayoutPurchaseDialogBinding((FrameLayout) rootView, close, dismiss, subscribe,
          subscribeLayout, txtUpgradeHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that catch only layout or cast errors will not
    // intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
