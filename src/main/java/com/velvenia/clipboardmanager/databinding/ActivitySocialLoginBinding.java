/*
 * Binds the social-login screen's layout, R.layout.activity_social_login, to an object holding its
 * LinearLayout root, an ImageView and a WebView. inflate creates the tree and passes the root to
 * bind, which requires both children to exist and otherwise throws a NullPointerException naming
 * the missing ID's resource name.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

public final class ActivitySocialLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backArrowId;

  /**
   * Bound as found; this class applies no settings to the WebView.
   */
  @NonNull
  public final WebView socialLoginWebViewId;

  private ActivitySocialLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backArrowId, @NonNull WebView socialLoginWebViewId) {
    this.rootView = rootView;
    this.backArrowId = backArrowId;
    this.socialLoginWebViewId = socialLoginWebViewId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocialLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, not parent; attaching happens afterwards only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_social_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.backArrowId;
      ImageView backArrowId = ViewBindings.findChildViewById(rootView, id);
      if (backArrowId == null) {
        break missingId;
      }

      // Checked after backArrowId, so if both are absent only backArrowId is named.
      id = R.id.socialLoginWebViewId;
      WebView socialLoginWebViewId = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginWebViewId == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivitySocialLoginBinding((LinearLayout) rootView, backArrowId,
          socialLoginWebViewId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
