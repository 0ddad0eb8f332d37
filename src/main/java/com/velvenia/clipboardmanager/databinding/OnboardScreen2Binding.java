/*
 * Binds the second onboarding screen layout, which uses the same child ids and types as the first:
 * a guideline, an image and two text views in a ConstraintLayout root. Callers go through inflate
 * or call bind on an existing tree; bind finds every child or throws naming the first one not
 * found. getRoot hands back the ConstraintLayout for placing on screen.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

/**
 * Mirrors the first screen's binding field for field, but reads its own layout resource, so the
 * two are not interchangeable.
 */
public final class OnboardScreen2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guide50;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * Only bind constructs this, after confirming all four children are non-null.
   */
  private OnboardScreen2Binding(@NonNull ConstraintLayout rootView, @NonNull Guideline guide50,
      @NonNull ImageView imageView3, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.guide50 = guide50;
    this.imageView3 = imageView3;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardScreen2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root carries no container-based layout params until it is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardScreen2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the root; addView below attaches it only on
    // request.
    View root = inflater.inflate(R.layout.onboard_screen2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardScreen2Binding bind(@NonNull View rootView) {
    int id;
    // Checks run guideline, image, text, title; id keeps the last attempted id, so the exception
    // names the first gap in that order.
    missingId: {
      id = R.id.guide50;
      Guideline guide50 = ViewBindings.findChildViewById(rootView, id);
      if (guide50 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; otherwise the cast throws ClassCastException.
      return new OnboardScreen2Binding((ConstraintLayout) rootView, guide50, imageView3, text,
          title);
    }
    // Gives names like package:id/title instead of a raw number in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
