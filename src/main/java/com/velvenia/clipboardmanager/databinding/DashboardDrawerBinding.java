/*
 * Binds the dashboard drawer layout, R.layout.dashboard_drawer, to nine child views: eight
 * LinearLayouts and one TextView. inflate builds the tree and forwards its root to bind, which
 * resolves each ID under that root in field order, stopping at the first absent one and throwing a
 * NullPointerException with its resource name. The result is a set of fixed references to one
 * inflated tree; a drawer inflated again needs a new binding.
 */
package com.velvenia.clipboardmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvenia.clipboardmanager.R;

public final class DashboardDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every entry from here to settingsNav is typed as LinearLayout, so a layout that declares any
   * of them as another view type makes bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout contactNav;

  @NonNull
  public final LinearLayout navLogout;

  @NonNull
  public final LinearLayout ourAppsNav;

  @NonNull
  public final LinearLayout premiumBtn;

  @NonNull
  public final LinearLayout profileNav;

  @NonNull
  public final LinearLayout qrLoginNav;

  @NonNull
  public final LinearLayout rateUsNav;

  @NonNull
  public final LinearLayout settingsNav;

  /**
   * The one TextView here; bind only finds it, and this class sets no text on it.
   */
  @NonNull
  public final TextView versionName;

  /**
   * Parameter order matches the lookup order in bind and the order of the field declarations.
   */
  private DashboardDrawerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contactNav,
      @NonNull LinearLayout navLogout, @NonNull LinearLayout ourAppsNav,
      @NonNull LinearLayout premiumBtn, @NonNull LinearLayout profileNav,
      @NonNull LinearLayout qrLoginNav, @NonNull LinearLayout rateUsNav,
      @NonNull LinearLayout settingsNav, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.contactNav = contactNav;
    this.navLogout = navLogout;
    this.ourAppsNav = ourAppsNav;
    this.premiumBtn = premiumBtn;
    this.profileNav = profileNav;
    this.qrLoginNav = qrLoginNav;
    this.rateUsNav = rateUsNav;
    this.settingsNav = settingsNav;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static DashboardDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Getting the layout root back depends on this false; with true, inflate would return parent,
    // and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.dashboard_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView should be the drawer layout's own root; bind searches beneath it and casts it to
   * LinearLayout.
   */
  @NonNull
  public static DashboardDrawerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Because id is updated before each lookup, a break leaves it holding the ID that failed;
      // with both contactNav and versionName absent, only contactNav is reported.
      id = R.id.contactNav;
      LinearLayout contactNav = ViewBindings.findChildViewById(rootView, id);
      if (contactNav == null) {
        break missingId;
      }

      id = R.id.navLogout;
      LinearLayout navLogout = ViewBindings.findChildViewById(rootView, id);
      if (navLogout == null) {
        break missingId;
      }

      id = R.id.ourAppsNav;
      LinearLayout ourAppsNav = ViewBindings.findChildViewById(rootView, id);
      if (ourAppsNav == null) {
        break missingId;
      }

      id = R.id.premiumBtn;
      LinearLayout premiumBtn = ViewBindings.findChildViewById(rootView, id);
      if (premiumBtn == null) {
        break missingId;
      }

      id = R.id.profileNav;
      LinearLayout profileNav = ViewBindings.findChildViewById(rootView, id);
      if (profileNav == null) {
        break missingId;
      }

      id = R.id.qrLoginNav;
      LinearLayout qrLoginNav = ViewBindings.findChildViewById(rootView, id);
      if (qrLoginNav == null) {
        break missingId;
      }

      id = R.id.rateUsNav;
      LinearLayout rateUsNav = ViewBindings.findChildViewById(rootView, id);
      if (rateUsNav == null) {
        break missingId;
      }

      id = R.id.settingsNav;
      LinearLayout settingsNav = ViewBindings.findChildViewById(rootView, id);
      if (settingsNav == null) {
        break missingId;
      }

      id = R.id.versionName;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null.
      return new DashboardDrawerBinding((LinearLayout) rootView, contactNav, navLogout, ourAppsNav,
          premiumBtn, profileNav, qrLoginNav, rateUsNav, settingsNav, versionName);
    }
    // getResourceName gives the failed ID in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
