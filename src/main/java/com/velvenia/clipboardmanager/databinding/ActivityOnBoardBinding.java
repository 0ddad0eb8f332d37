/*
 * Finds the onboarding layout's four views once and keeps them in final fields. Both inflate
 * overloads end in bind, which either returns a binding with every view present or throws, so a
 * caller never holds a partly filled binding.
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
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.velvenia.clipboardmanager.R;

/**
 * Holds the views of R.layout.activity_on_board: the page strip, its dots and the two navigation
 * buttons. Its root is a LinearLayout.
 */
public final class ActivityOnBoardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final ViewPager viewPager;

  private ActivityOnBoardBinding(@NonNull LinearLayout rootView,
      @NonNull DotsIndicator dotsIndicator, @NonNull Button nextButton,
      @NonNull TextView skipButton, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.dotsIndicator = dotsIndicator;
    this.nextButton = nextButton;
    this.skipButton = skipButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root takes no LayoutParams from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent only supplies LayoutParams and is attached to by hand below.
    View root = inflater.inflate(R.layout.activity_on_board, parent, false);
    // attachToParent true needs a non-null parent; the one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnBoardBinding bind(@NonNull View rootView) {
    // Holds the last id looked up, which is the failing one once the block is left early.
    int id;
    // The id is set before each lookup so the exception names the first missing view.
    missingId: {
      // Lookups run in field order, so if both nextButton and viewPager are absent, the exception
      // names nextButton.
      id = R.id.dotsIndicator;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityOnBoardBinding((LinearLayout) rootView, dotsIndicator, nextButton,
          skipButton, viewPager);
    }
    // Reached only through break missingId; a successful bind has already returned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
