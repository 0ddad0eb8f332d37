/*
 * Binds the sign-up screen's layout to typed view references. inflate builds the view tree from
 * R.layout.activity_sign_up and hands its root to bind, which looks up sixteen required children
 * by ID and passes them, with the root, to the private constructor. bind can also be called
 * directly on a root inflated elsewhere, such as one already set as an activity's content. Once
 * built, the object holds only final references and does no further lookups, so every field stays
 * tied to the views found at bind time.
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
import com.facebook.login.widget.LoginButton;

/**
 * Callers reach child views through the public final fields and the root through getRoot;
 * instances come only from bind, since the constructor is private.
 */
public final class ActivitySignUpBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout, so getRoot returns it without a cast; bind casts the
   * incoming root to this type and throws ClassCastException if the layout's root is anything
   * else.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout createOne;

  @NonNull
  public final EditText emailID;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final CardView emailPasswordFrameLayout;

  @NonNull
  public final Button facebookBtnSignUpID;

  /**
   * A LoginButton from the Facebook login library, held apart from facebookBtnSignUpID, which is a
   * plain Button.
   */
  @NonNull
  public final LoginButton fbLoginBtn;

  @NonNull
  public final Button googleBtnID;

  @NonNull
  public final EditText nameID;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView orID;

  /**
   * Typed as LinearLayout despite its name; the lookup result is cast to this type on assignment,
   * so the layout must declare a LinearLayout under this ID.
   */
  @NonNull
  public final LinearLayout orIDRelativeLayout;

  @NonNull
  public final ImageView passwordBtn;

  @NonNull
  public final EditText passwordID;

  @NonNull
  public final TextView signInNowID;

  @NonNull
  public final CardView signupBtn;

  @NonNull
  public final LinearLayout socialLoginContainer;

  /**
   * Only stores references; bind has already checked every argument for null.
   */
  private ActivitySignUpBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout createOne,
      @NonNull EditText emailID, @NonNull LinearLayout emailLayout,
      @NonNull CardView emailPasswordFrameLayout, @NonNull Button facebookBtnSignUpID,
      @NonNull LoginButton fbLoginBtn, @NonNull Button googleBtnID, @NonNull EditText nameID,
      @NonNull LinearLayout nameLayout, @NonNull TextView orID,
      @NonNull LinearLayout orIDRelativeLayout, @NonNull ImageView passwordBtn,
      @NonNull EditText passwordID, @NonNull TextView signInNowID, @NonNull CardView signupBtn,
      @NonNull LinearLayout socialLoginContainer) {
    this.rootView = rootView;
    this.createOne = createOne;
    this.emailID = emailID;
    this.emailLayout = emailLayout;
    this.emailPasswordFrameLayout = emailPasswordFrameLayout;
    this.facebookBtnSignUpID = facebookBtnSignUpID;
    this.fbLoginBtn = fbLoginBtn;
    this.googleBtnID = googleBtnID;
    this.nameID = nameID;
    this.nameLayout = nameLayout;
    this.orID = orID;
    this.orIDRelativeLayout = orIDRelativeLayout;
    this.passwordBtn = passwordBtn;
    this.passwordID = passwordID;
    this.signInNowID = signInNowID;
    this.signupBtn = signupBtn;
    this.socialLoginContainer = socialLoginContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs; parent is still used to build the root's layout params, and attaching happens just
    // below.
    View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing view is reported by throwing, never by returning null.
   */
  @NonNull
  public static ActivitySignUpBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that failed;
      // the checks run in field order, so with both createOne and signupBtn absent the message
      // names createOne.
      id = R.id.createOne;
      // findChildViewById searches beneath rootView and returns null when nothing has the ID; its
      // generic result is cast to the declared type on assignment.
      LinearLayout createOne = ViewBindings.findChildViewById(rootView, id);
      if (createOne == null) {
        break missingId;
      }

      id = R.id.emailID;
      EditText emailID = ViewBindings.findChildViewById(rootView, id);
      if (emailID == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.emailPasswordFrameLayout;
      CardView emailPasswordFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailPasswordFrameLayout == null) {
        break missingId;
      }

      id = R.id.facebookBtnSignUpID;
      Button facebookBtnSignUpID = ViewBindings.findChildViewById(rootView, id);
      if (facebookBtnSignUpID == null) {
        break missingId;
      }

      id = R.id.fbLoginBtn;
      LoginButton fbLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (fbLoginBtn == null) {
        break missingId;
      }

      id = R.id.googleBtnID;
      Button googleBtnID = ViewBindings.findChildViewById(rootView, id);
      if (googleBtnID == null) {
        break missingId;
      }

      id = R.id.nameID;
      EditText nameID = ViewBindings.findChildViewById(rootView, id);
      if (nameID == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.orID;
      TextView orID = ViewBindings.findChildViewById(rootView, id);
      if (orID == null) {
        break missingId;
      }

      id = R.id.orIDRelativeLayout;
      LinearLayout orIDRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (orIDRelativeLayout == null) {
        break missingId;
      }

      id = R.id.passwordBtn;
      ImageView passwordBtn = ViewBindings.findChildViewById(rootView, id);
      if (passwordBtn == null) {
        break missingId;
      }

      id = R.id.passwordID;
      EditText passwordID = ViewBindings.findChildViewById(rootView, id);
      if (passwordID == null) {
        break missingId;
      }

      id = R.id.signInNowID;
      TextView signInNowID = ViewBindings.findChildViewById(rootView, id);
      if (signInNowID == null) {
        break missingId;
      }

      id = R.id.signupBtn;
      CardView signupBtn = ViewBindings.findChildViewById(rootView, id);
      if (signupBtn == null) {
        break missingId;
      }

      id = R.id.socialLoginContainer;
      LinearLayout socialLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginContainer == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded.
      return new ActivitySignUpBinding((LinearLayout) rootView, createOne, emailID, emailLayout,
          emailPasswordFrameLayout, facebookBtnSignUpID, fbLoginBtn, googleBtnID, nameID,
          nameLayout, orID, orIDRelativeLayout, passwordBtn, passwordID, signInNowID, signupBtn,
          socialLoginContainer);
    }
    // Turns the numeric ID into its package:type/name form, such as
    // com.velvenia.clipboardmanager:id/signupBtn. Only the first missing ID is reported, so two
    // missing views show up one run at a time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
