/*
 * Binds the preview dialog's layout, R.layout.dialog_preview, to its FrameLayout root and eight
 * children, among them an ImageView, a TextView and an AndExoPlayerView for previewed content,
 * plus a ProgressBar. inflate builds the tree and forwards its root to bind; bind resolves the
 * eight IDs in field order and throws a NullPointerException naming the first one it cannot find.
 * The binding only holds references and sets no content, visibility or player state.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;
import com.potyvideo.library.AndExoPlayerView;

public final class DialogPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final TextView fileAddedTime;

  @NonNull
  public final TextView fileName;

  /**
   * imagePreview, textPreview and videoPlayerView are all required by bind, so none may be left
   * out of the layout.
   */
  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final ProgressBar progress;

  /**
   * Also an ID in the exit dialog's layout; lookups are scoped to each binding's own root, so the
   * two bindings each find their own view.
   */
  @NonNull
  public final LinearLayout rateLayout;

  @NonNull
  public final TextView textPreview;

  /**
   * A view type from the com.potyvideo library; the lookup is cast to it, so the layout must
   * declare this class or a subclass under videoPlayerView.
   */
  @NonNull
  public final AndExoPlayerView videoPlayerView;

  private DialogPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView cancel,
      @NonNull TextView fileAddedTime, @NonNull TextView fileName, @NonNull ImageView imagePreview,
      @NonNull ProgressBar progress, @NonNull LinearLayout rateLayout,
      @NonNull TextView textPreview, @NonNull AndExoPlayerView videoPlayerView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.fileAddedTime = fileAddedTime;
    this.fileName = fileName;
    this.imagePreview = imagePreview;
    this.progress = progress;
    this.rateLayout = rateLayout;
    this.textPreview = textPreview;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static DialogPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root that bind casts, rather than parent.
    View root = inflater.inflate(R.layout.dialog_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // cancel is checked first, so it is the one reported whenever it is among several absent
      // views.
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.fileAddedTime;
      TextView fileAddedTime = ViewBindings.findChildViewById(rootView, id);
      if (fileAddedTime == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rateLayout;
      LinearLayout rateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateLayout == null) {
        break missingId;
      }

      id = R.id.textPreview;
      TextView textPreview = ViewBindings.findChildViewById(rootView, id);
      if (textPreview == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor means all eight succeeded.
      id = R.id.videoPlayerView;
      AndExoPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      return new DialogPreviewBinding((FrameLayout) rootView, cancel, fileAddedTime, fileName,
          imagePreview, progress, rateLayout, textPreview, videoPlayerView);
    }
    // Reached only by a break; id then holds the failed ID, and getResourceName turns it into
    // package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
