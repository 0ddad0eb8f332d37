/*
 * Keeps typed references to the layout_file_picker_dialog views: a FrameLayout root, three
 * ImageViews and a heading TextView. inflate builds the tree and passes its root to bind. bind
 * checks the four child ids in order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first absent id.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

public final class LayoutFilePickerDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * captureImage, chooseFile and close are all ImageViews, so the type gives no protection against
   * mixing them up; only their ids tell them apart.
   */
  @NonNull
  public final ImageView captureImage;

  @NonNull
  public final ImageView chooseFile;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView txtUpgradeHeading;

  private LayoutFilePickerDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView captureImage, @NonNull ImageView chooseFile, @NonNull ImageView close,
      @NonNull TextView txtUpgradeHeading) {
    this.rootView = rootView;
    this.captureImage = captureImage;
    this.chooseFile = chooseFile;
    this.close = close;
    this.txtUpgradeHeading = txtUpgradeHeading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and leaves the root unattached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_file_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilePickerDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      // If captureImage is absent the search stops immediately and the message names captureImage;
      // chooseFile, close and the heading are never looked up.
      id = R.id.captureImage;
      ImageView captureImage = ViewBindings.findChildViewById(rootView, id);
      if (captureImage == null) {
        break missingId;
      }

      id = R.id.chooseFile;
      ImageView chooseFile = ViewBindings.findChildViewById(rootView, id);
      if (chooseFile == null) {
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

      // A root other than a FrameLayout throws ClassCastException here.
      return new LayoutFilePickerDialogBinding((FrameLayout) rootView, captureImage, chooseFile,
          close, txtUpgradeHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
