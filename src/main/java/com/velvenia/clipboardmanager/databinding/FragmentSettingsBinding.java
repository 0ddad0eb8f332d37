/*
 * Keeps typed references to the fragment_settings layout: a LinearLayout root and twelve required
 * children, namely six TextViews, two ImageViews, an AppCompatSpinner and three views typed only
 * as View. inflate creates the tree and passes its root to bind, optionally after adding it to a
 * parent; bind may also be called directly on an existing tree. bind checks each id in turn and
 * either returns a complete binding or throws, so a caller never holds a binding with a missing
 * view.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activeDevices;

  @NonNull
  public final TextView deleteAllClips;

  @NonNull
  public final ImageView graphID;

  @NonNull
  public final TextView itemsListDuration;

  /**
   * The view under showItemsSpinner must be an AppCompatSpinner or a subclass of it; a view of
   * another class fails the cast in bind rather than the null check.
   */
  @NonNull
  public final AppCompatSpinner showItemsSpinner;

  @NonNull
  public final TextView showMostItemsText;

  @NonNull
  public final TextView totalFavItems;

  @NonNull
  public final ImageView totalGraphID;

  @NonNull
  public final TextView totalItemsListed;

  /**
   * The three viewLineID fields are typed as plain View, so any view class is accepted there; bind
   * checks only that they exist.
   */
  @NonNull
  public final View viewLineID;

  @NonNull
  public final View viewLineID2;

  @NonNull
  public final View viewLineID3;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activeDevices, @NonNull TextView deleteAllClips,
      @NonNull ImageView graphID, @NonNull TextView itemsListDuration,
      @NonNull AppCompatSpinner showItemsSpinner, @NonNull TextView showMostItemsText,
      @NonNull TextView totalFavItems, @NonNull ImageView totalGraphID,
      @NonNull TextView totalItemsListed, @NonNull View viewLineID, @NonNull View viewLineID2,
      @NonNull View viewLineID3) {
    this.rootView = rootView;
    this.activeDevices = activeDevices;
    this.deleteAllClips = deleteAllClips;
    this.graphID = graphID;
    this.itemsListDuration = itemsListDuration;
    this.showItemsSpinner = showItemsSpinner;
    this.showMostItemsText = showMostItemsText;
    this.totalFavItems = totalFavItems;
    this.totalGraphID = totalGraphID;
    this.totalItemsListed = totalItemsListed;
    this.viewLineID = viewLineID;
    this.viewLineID2 = viewLineID2;
    this.viewLineID3 = viewLineID3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a parent and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    // Each step runs only after the previous lookup succeeded; with viewLineID2 absent, all ten
    // earlier views are found, viewLineID3 is never searched, and the message names viewLineID2.
    missingId: {
      id = R.id.activeDevices;
      TextView activeDevices = ViewBindings.findChildViewById(rootView, id);
      if (activeDevices == null) {
        break missingId;
      }

      id = R.id.deleteAllClips;
      TextView deleteAllClips = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllClips == null) {
        break missingId;
      }

      id = R.id.graphID;
      ImageView graphID = ViewBindings.findChildViewById(rootView, id);
      if (graphID == null) {
        break missingId;
      }

      id = R.id.itemsListDuration;
      TextView itemsListDuration = ViewBindings.findChildViewById(rootView, id);
      if (itemsListDuration == null) {
        break missingId;
      }

      id = R.id.showItemsSpinner;
      // Assignment casts the found view to AppCompatSpinner, so a mismatched class throws
      // ClassCastException here rather than breaking out.
      AppCompatSpinner showItemsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (showItemsSpinner == null) {
        break missingId;
      }

      id = R.id.showMostItemsText;
      TextView showMostItemsText = ViewBindings.findChildViewById(rootView, id);
      if (showMostItemsText == null) {
        break missingId;
      }

      id = R.id.totalFavItems;
      TextView totalFavItems = ViewBindings.findChildViewById(rootView, id);
      if (totalFavItems == null) {
        break missingId;
      }

      id = R.id.totalGraphID;
      ImageView totalGraphID = ViewBindings.findChildViewById(rootView, id);
      if (totalGraphID == null) {
        break missingId;
      }

      id = R.id.totalItemsListed;
      TextView totalItemsListed = ViewBindings.findChildViewById(rootView, id);
      if (totalItemsListed == null) {
        break missingId;
      }

      id = R.id.viewLineID;
      // Typed as View, this lookup can fail only by absence, never by a class mismatch.
      View viewLineID = ViewBindings.findChildViewById(rootView, id);
      if (viewLineID == null) {
        break missingId;
      }

      id = R.id.viewLineID2;
      View viewLineID2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLineID2 == null) {
        break missingId;
      }

      id = R.id.viewLineID3;
      View viewLineID3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLineID3 == null) {
        break missingId;
      }

      // Requires the layout root itself to be a LinearLayout, or this cast throws.
      return new FragmentSettingsBinding((LinearLayout) rootView, activeDevices, deleteAllClips,
          graphID, itemsListDuration, showItemsSpinner, showMostItemsText, totalFavItems,
          totalGraphID, totalItemsListed, viewLineID, viewLineID2, viewLineID3);
    }
    // getResourceName turns the int constant into a readable package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
