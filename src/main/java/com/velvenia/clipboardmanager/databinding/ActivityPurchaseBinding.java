/*
 * Binds the three views of the purchase screen's layout to typed fields. Both inflate methods
 * build the view tree and pass it to bind. bind looks up each child by id in a fixed order, then
 * either builds the binding or throws. The constructor is private, so inflate and bind are the
 * only ways to get an instance.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

/**
 * Holds the views of R.layout.activity_purchase. Its root is a LinearLayout, and every public field
 * is non-null after bind succeeds.
 */
public final class ActivityPurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final LinearLayout purchaseItemsLayout;

  private ActivityPurchaseBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull FrameLayout loading, @NonNull LinearLayout purchaseItemsLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loading = loading;
    this.purchaseItemsLayout = purchaseItemsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the inflated or given root; the three public fields are views found beneath it.
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no LayoutParams from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent only supplies LayoutParams and is attached to by hand below.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    // With attachToParent true, the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup so the exception names the first missing view.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.purchaseItemsLayout;
      LinearLayout purchaseItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseItemsLayout == null) {
        break missingId;
      }

      // All three children were found, but the root itself must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new ActivityPurchaseBinding((LinearLayout) rootView, closeButton, loading,
          purchaseItemsLayout);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns it into a full name such as com.velvenia.clipboardmanager:id/loading for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
