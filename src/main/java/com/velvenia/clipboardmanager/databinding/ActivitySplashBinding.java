/*
 * Binds the splash layout, R.layout.activity_splash, whose root is a ConstraintLayout, to a
 * ProgressBar, a FrameLayout and two TextViews. inflate builds the tree and passes the root to
 * bind; bind looks up the four children in order and either constructs the binding or throws a
 * NullPointerException naming the first absent ID.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar animationLoading;

  /**
   * A FrameLayout container; nothing is placed in it here.
   */
  @NonNull
  public final FrameLayout splashBannerAdView;

  /**
   * The only field whose name differs from its ID: it is looked up under R.id.tv_ads, a snake-case
   * ID mapped to a camel-case field name.
   */
  @NonNull
  public final TextView tvAds;

  @NonNull
  public final TextView tvAppName;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar animationLoading, @NonNull FrameLayout splashBannerAdView,
      @NonNull TextView tvAds, @NonNull TextView tvAppName) {
    this.rootView = rootView;
    this.animationLoading = animationLoading;
    this.splashBannerAdView = splashBannerAdView;
    this.tvAds = tvAds;
    this.tvAppName = tvAppName;
  }

  /**
   * Returns the root typed as ConstraintLayout, narrowing the View return type declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, which bind casts; parent only supplies layout
    // params until addView runs.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.animationLoading;
      ProgressBar animationLoading = ViewBindings.findChildViewById(rootView, id);
      if (animationLoading == null) {
        break missingId;
      }

      id = R.id.splashBannerAdView;
      FrameLayout splashBannerAdView = ViewBindings.findChildViewById(rootView, id);
      if (splashBannerAdView == null) {
        break missingId;
      }

      // Uses the tv_ads ID, so if it is absent the message ends in id/tv_ads, not tvAds.
      id = R.id.tv_ads;
      TextView tvAds = ViewBindings.findChildViewById(rootView, id);
      if (tvAds == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      // Casting to ConstraintLayout requires the layout's root to be one; any other root type
      // throws ClassCastException here.
      return new ActivitySplashBinding((ConstraintLayout) rootView, animationLoading,
          splashBannerAdView, tvAds, tvAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
