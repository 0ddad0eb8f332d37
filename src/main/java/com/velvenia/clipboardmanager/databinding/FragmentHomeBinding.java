/*
 * Keeps typed references to the views of the fragment_home layout: a LinearLayout root and seven
 * required children, two of them progress bars. An instance comes either from inflate, which
 * builds the layout, optionally adds it to a parent and hands the root to bind, or from bind
 * called on a tree inflated elsewhere. bind looks the ids up one after another and constructs the
 * binding only once all of them are found. The first absent id ends the search and is reported by
 * its resource name.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout browseId;

  @NonNull
  public final TextView clipsTitle;

  @NonNull
  public final ToggleButton heartImgID;

  @NonNull
  public final RecyclerView homeTabRecyclerView;

  @NonNull
  public final TextView placeHolder;

  @NonNull
  public final ProgressBar progress;

  /**
   * Backed by the layout id progress_bar, not by progress; the two are separate views and both
   * must exist.
   */
  @NonNull
  public final ProgressBar progressBar;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout browseId,
      @NonNull TextView clipsTitle, @NonNull ToggleButton heartImgID,
      @NonNull RecyclerView homeTabRecyclerView, @NonNull TextView placeHolder,
      @NonNull ProgressBar progress, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.browseId = browseId;
    this.clipsTitle = clipsTitle;
    this.heartImgID = heartImgID;
    this.homeTabRecyclerView = homeTabRecyclerView;
    this.placeHolder = placeHolder;
    this.progress = progress;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent instead of the new layout root, so
    // attaching is done separately below and bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // A true attachToParent needs a non-null parent; the one-argument inflate passes null with
    // false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.browseId;
      // The result is cast to the declared type on assignment, so a view of another class under
      // this id throws ClassCastException instead of taking the missing-id path.
      LinearLayout browseId = ViewBindings.findChildViewById(rootView, id);
      if (browseId == null) {
        break missingId;
      }

      id = R.id.clipsTitle;
      TextView clipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (clipsTitle == null) {
        break missingId;
      }

      id = R.id.heartImgID;
      ToggleButton heartImgID = ViewBindings.findChildViewById(rootView, id);
      if (heartImgID == null) {
        break missingId;
      }

      id = R.id.homeTabRecyclerView;
      RecyclerView homeTabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (homeTabRecyclerView == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      TextView placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other root fails this cast even after every
      // child was found.
      return new FragmentHomeBinding((LinearLayout) rootView, browseId, clipsTitle, heartImgID,
          homeTabRecyclerView, placeHolder, progress, progressBar);
    }
    // Example: with clipsTitle absent, id still holds R.id.clipsTitle, the search stops before
    // heartImgID, and the message ends with a full name of the form package:id/clipsTitle; the
    // browseId already found is discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
