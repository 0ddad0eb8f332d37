/*
 * Finds the permission screen's two permission rows, its grant button and its skip text once, and
 * keeps them in final fields. inflate leads to bind, which returns a binding only when all four
 * views are present and otherwise throws naming the first one absent.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

/**
 * Holds the views of R.layout.activity_permission. Its root is a LinearLayout, and every public
 * field is non-null after bind succeeds.
 */
public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cameraPermissionLayout;

  @NonNull
  public final Button grantButton;

  @NonNull
  public final LinearLayout storagePermissionLayout;

  @NonNull
  public final TextView tvSkipPermissions;

  private ActivityPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cameraPermissionLayout, @NonNull Button grantButton,
      @NonNull LinearLayout storagePermissionLayout, @NonNull TextView tvSkipPermissions) {
    this.rootView = rootView;
    this.cameraPermissionLayout = cameraPermissionLayout;
    this.grantButton = grantButton;
    this.storagePermissionLayout = storagePermissionLayout;
    this.tvSkipPermissions = tvSkipPermissions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given LayoutParams by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent only supplies LayoutParams and is attached to by hand below.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    // A true attachToParent with a null parent fails here, so only the three-argument form with a
    // real parent should pass true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup so the message after the block can name it.
    int id;
    // The id is set before each lookup so the exception names the first missing view.
    missingId: {
      // Checked first, so when cameraPermissionLayout and grantButton are both absent the message
      // names cameraPermissionLayout.
      id = R.id.cameraPermissionLayout;
      // The search covers the views below rootView; rootView's own id is not matched.
      LinearLayout cameraPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionLayout == null) {
        break missingId;
      }

      id = R.id.grantButton;
      Button grantButton = ViewBindings.findChildViewById(rootView, id);
      if (grantButton == null) {
        break missingId;
      }

      id = R.id.storagePermissionLayout;
      LinearLayout storagePermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (storagePermissionLayout == null) {
        break missingId;
      }

      id = R.id.tvSkipPermissions;
      TextView tvSkipPermissions = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipPermissions == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is a view other than a LinearLayout.
      return new ActivityPermissionBinding((LinearLayout) rootView, cameraPermissionLayout,
          grantButton, storagePermissionLayout, tvSkipPermissions);
    }
    // Runs only after break missingId, since a complete lookup returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
