/*
 * Provides typed references to a sidebar button's badge, icon, label and indicator views.
 * Inflation goes straight into a required parent, and that parent, not a separate root, is what
 * bind searches and what getRoot returns. bind resolves the four children in a fixed order and
 * throws on the first one it does not find.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.quarilor.views.BadgeView;

public final class ViewSidebarButtonBinding implements ViewBinding {
  /**
   * Plain View type, because it holds the caller's container as is, with no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BadgeView badgeView;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final View viewIndicator;

  private ViewSidebarButtonBinding(@NonNull View rootView, @NonNull BadgeView badgeView,
      @NonNull ImageView imageViewIcon, @NonNull TextView textViewLabel,
      @NonNull View viewIndicator) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.imageViewIcon = imageViewIcon;
    this.textViewLabel = textViewLabel;
    this.viewIndicator = viewIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSidebarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A null parent is rejected before inflating, since the layout's views are attached into
    // parent and then looked up beneath it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_sidebar_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSidebarButtonBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then names that view.
    int id;
    // badgeView is looked up first and viewIndicator last. If badgeView and textViewLabel are both
    // absent, the exception names badgeView.
    missingId: {
      id = R.id.badgeView;
      // The lookup result is assigned to BadgeView, so a view with this id but of another type
      // throws ClassCastException at this assignment.
      BadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.imageViewIcon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.textViewLabel;
      TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.viewIndicator;
      View viewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicator == null) {
        break missingId;
      }

      return new ViewSidebarButtonBinding(rootView, badgeView, imageViewIcon, textViewLabel,
          viewIndicator);
    }
    // Only the first missing id is reported, even when views later in the order are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
