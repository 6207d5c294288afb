/*
 * Binds a layout whose root is a BadgeView and which has no child views to look up, so the binding
 * carries only the root. Both inflate overloads end in bind, which checks for null and casts the
 * view to BadgeView.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quarilor.R;
import com.quarilor.views.BadgeView;

public final class ViewBadgeBinding implements ViewBinding {
  @NonNull
  private final BadgeView rootView;

  private ViewBadgeBinding(@NonNull BadgeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BadgeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for its layout params, and the view is added by hand. That
    // step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBadgeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a BadgeView makes this cast throw ClassCastException.
    return new ViewBadgeBinding((BadgeView) rootView);
  }
}
