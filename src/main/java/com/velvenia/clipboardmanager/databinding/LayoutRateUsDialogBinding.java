/*
 * Binds the first rate-us dialog layout, a root FrameLayout with two choice buttons, a close image
 * and a heading text. Both inflate overloads end in bind, which checks each child in turn and
 * throws when one is absent. A binding therefore exists only when all four views were found, and
 * its fields keep pointing at the same view objects for its whole life.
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

public final class LayoutRateUsDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnEnjoying;

  @NonNull
  public final Button btnNotReally;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView txtUpgradeHeading;

  /**
   * Private so that only bind, after its null checks, can create a binding.
   */
  private LayoutRateUsDialogBinding(@NonNull FrameLayout rootView, @NonNull Button btnEnjoying,
      @NonNull Button btnNotReally, @NonNull ImageView close,
      @NonNull TextView txtUpgradeHeading) {
    this.rootView = rootView;
    this.btnEnjoying = btnEnjoying;
    this.btnNotReally = btnNotReally;
    this.close = close;
    this.txtUpgradeHeading = txtUpgradeHeading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRateUsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container; the result is detached and must be added to a
    // window or view by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRateUsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, even without attaching, lets the inflater build layout params for the
    // root from parent's type.
    View root = inflater.inflate(R.layout.layout_rate_us_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRateUsDialogBinding bind(@NonNull View rootView) {
    // Reused for every lookup so one error path can report whichever child failed.
    int id;
    missingId: {
      id = R.id.btn_enjoying;
      Button btnEnjoying = ViewBindings.findChildViewById(rootView, id);
      if (btnEnjoying == null) {
        break missingId;
      }

      id = R.id.btn_not_really;
      Button btnNotReally = ViewBindings.findChildViewById(rootView, id);
      if (btnNotReally == null) {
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

      // All four views were found; the root cast throws ClassCastException if the layout's root is
      // not a FrameLayout.
      return new LayoutRateUsDialogBinding((FrameLayout) rootView, btnEnjoying, btnNotReally, close,
          txtUpgradeHeading);
    }
    // Turns the numeric id back into its resource name, such as package:id/btn_not_really, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
