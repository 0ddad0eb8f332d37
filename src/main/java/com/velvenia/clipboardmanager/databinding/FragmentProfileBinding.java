/*
 * Keeps typed references to the fragment_profile layout: a LinearLayout root and eleven required
 * children, among them three EditTexts, a Button, an ImageView and an androidx CardView. inflate
 * builds the layout, adds it to a parent only when asked, and passes the root to bind, which can
 * also take a tree inflated elsewhere. bind resolves the ids in a fixed order and constructs the
 * binding only when none is absent; otherwise it throws a NullPointerException naming the first
 * absent id. The fields are final, so a binding stays tied to the one tree it was built from.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createOneID;

  @NonNull
  public final EditText emailID;

  /**
   * logOutBtn and updateBtn only need to be TextViews, so a Button, which extends TextView, also
   * satisfies them, while updateProfileBtn must be a Button or a subclass of it.
   */
  @NonNull
  public final TextView logOutBtn;

  @NonNull
  public final LinearLayout logoutLinearLayoutID;

  @NonNull
  public final EditText nameID;

  @NonNull
  public final LinearLayout passwordFieldLayout;

  @NonNull
  public final EditText passwordID;

  @NonNull
  public final TextView updateBtn;

  @NonNull
  public final Button updateProfileBtn;

  @NonNull
  public final ImageView userImg;

  @NonNull
  public final CardView userImgCard;

  /**
   * Private, so every instance comes from bind, which passes only views it has checked to be
   * non-null.
   */
  private FragmentProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView createOneID,
      @NonNull EditText emailID, @NonNull TextView logOutBtn,
      @NonNull LinearLayout logoutLinearLayoutID, @NonNull EditText nameID,
      @NonNull LinearLayout passwordFieldLayout, @NonNull EditText passwordID,
      @NonNull TextView updateBtn, @NonNull Button updateProfileBtn, @NonNull ImageView userImg,
      @NonNull CardView userImgCard) {
    this.rootView = rootView;
    this.createOneID = createOneID;
    this.emailID = emailID;
    this.logOutBtn = logOutBtn;
    this.logoutLinearLayoutID = logoutLinearLayoutID;
    this.nameID = nameID;
    this.passwordFieldLayout = passwordFieldLayout;
    this.passwordID = passwordID;
    this.updateBtn = updateBtn;
    this.updateProfileBtn = updateProfileBtn;
    this.userImg = userImg;
    this.userImgCard = userImgCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and never attaches, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    // The order of these lookups decides which id is reported when several views are absent: with
    // nameID and userImg both missing, the search stops at nameID and userImg is never looked up.
    missingId: {
      id = R.id.createOneID;
      TextView createOneID = ViewBindings.findChildViewById(rootView, id);
      if (createOneID == null) {
        break missingId;
      }

      id = R.id.emailID;
      EditText emailID = ViewBindings.findChildViewById(rootView, id);
      if (emailID == null) {
        break missingId;
      }

      id = R.id.logOutBtn;
      TextView logOutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logOutBtn == null) {
        break missingId;
      }

      id = R.id.logoutLinearLayoutID;
      LinearLayout logoutLinearLayoutID = ViewBindings.findChildViewById(rootView, id);
      if (logoutLinearLayoutID == null) {
        break missingId;
      }

      id = R.id.nameID;
      EditText nameID = ViewBindings.findChildViewById(rootView, id);
      if (nameID == null) {
        break missingId;
      }

      // The layout id password_Field_Layout keeps its own spelling; only the field
      // passwordFieldLayout is camel-cased, so a rename in the layout must change this constant,
      // not the field.
      id = R.id.password_Field_Layout;
      LinearLayout passwordFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordFieldLayout == null) {
        break missingId;
      }

      id = R.id.passwordID;
      EditText passwordID = ViewBindings.findChildViewById(rootView, id);
      if (passwordID == null) {
        break missingId;
      }

      id = R.id.updateBtn;
      TextView updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.updateProfileBtn;
      Button updateProfileBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateProfileBtn == null) {
        break missingId;
      }

      id = R.id.userImg;
      ImageView userImg = ViewBindings.findChildViewById(rootView, id);
      if (userImg == null) {
        break missingId;
      }

      id = R.id.userImgCard;
      CardView userImgCard = ViewBindings.findChildViewById(rootView, id);
      if (userImgCard == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all eleven lookups
      // have succeeded.
      return new FragmentProfileBinding((LinearLayout) rootView, createOneID, emailID, logOutBtn,
          logoutLinearLayoutID, nameID, passwordFieldLayout, passwordID, updateBtn, updateProfileBtn,
          userImg, userImgCard);
    }
    // Reached only through a break, so id holds the constant whose lookup just returned null,
    // never a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
