/*
 * Binds the onboarding screen's log-in and skip buttons, its dot indicator and its pager into
 * typed fields. inflate places the layout's views into the supplied parent and binds that parent,
 * so the parent becomes the root. bind checks the four IDs in order and returns a binding only if
 * all are present. Otherwise it throws with the resource name of the first absent ID.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.quarilor.views.WrappingViewPager;
import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public final class LayoutOnboardingContentBinding implements ViewBinding {
  /**
   * Holds the parent passed through inflate, or whatever view bind was given directly.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton buttonLogIn;

  @NonNull
  public final MaterialButton buttonSkip;

  @NonNull
  public final WormDotsIndicator indicator;

  @NonNull
  public final WrappingViewPager viewPagerOnboarding;

  private LayoutOnboardingContentBinding(@NonNull View rootView,
      @NonNull MaterialButton buttonLogIn, @NonNull MaterialButton buttonSkip,
      @NonNull WormDotsIndicator indicator, @NonNull WrappingViewPager viewPagerOnboarding) {
    this.rootView = rootView;
    this.buttonLogIn = buttonLogIn;
    this.buttonSkip = buttonSkip;
    this.indicator = indicator;
    this.viewPagerOnboarding = viewPagerOnboarding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnboardingContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must exist because the views are added to it and then searched there.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_onboarding_content, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutOnboardingContentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the error path with id still holding the ID that was not found.
    missingId: {
      id = R.id.buttonLogIn;
      MaterialButton buttonLogIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogIn == null) {
        break missingId;
      }

      id = R.id.buttonSkip;
      MaterialButton buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.indicator;
      WormDotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.viewPagerOnboarding;
      // findChildViewById is generic, so the result is typed as the custom pager without an
      // explicit cast.
      WrappingViewPager viewPagerOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerOnboarding == null) {
        break missingId;
      }

      return new LayoutOnboardingContentBinding(rootView, buttonLogIn, buttonSkip, indicator,
          viewPagerOnboarding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
