/*
 * Binds the first onboarding screen layout: a ConstraintLayout root with a guideline, an image and
 * two text views. inflate creates the tree and passes it to bind, which checks each child by id
 * and throws on the first one not found. getRoot returns the ConstraintLayout, which callers add
 * to their screen or pager.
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

public final class OnboardScreen1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline draws nothing but is still a View, so it needs an id in the layout and bind fails
   * if it is absent.
   */
  @NonNull
  public final Guideline guide50;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind once all four children are known to be present.
   */
  private OnboardScreen1Binding(@NonNull ConstraintLayout rootView, @NonNull Guideline guide50,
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
  public static OnboardScreen1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container; the root's layout attributes become params only once a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardScreen1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation so the call returns the root, then attached by hand when
    // asked.
    View root = inflater.inflate(R.layout.onboard_screen1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardScreen1Binding bind(@NonNull View rootView) {
    int id;
    // If text and title are both absent, id still holds text at the break, so the message names
    // text.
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

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new OnboardScreen1Binding((ConstraintLayout) rootView, guide50, imageView3, text,
          title);
    }
    // Reports the missing child by resource name, such as package:id/guide50.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
