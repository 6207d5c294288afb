/*
 * Binds the annotation-list screen, whose root holds just a content container and a toolbar. The
 * inflate methods load activity_annotation_list and hand the root to bind. bind resolves both
 * children by id and throws if either is absent, so the two public fields are always set.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

/**
 * A view binding for the activity_annotation_list layout that creates the type-safe references
 * to the layout views.
 */
public final class ActivityAnnotationListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private ActivityAnnotationListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutContent, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnnotationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnnotationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_annotation_list, parent, false);
    if (attachToParent) {
      // Adding the root here rather than inside inflate keeps root as the inflated layout instead
      // of the parent. parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnnotationListBinding bind(@NonNull View rootView) {
    int id;
    // Checks layoutContent and then toolbar; whichever fails first is the id reported.
    missingId: {
      id = R.id.layoutContent;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAnnotationListBinding((ConstraintLayout) rootView, layoutContent, toolbar);
    }
    // The thrown NullPointerException carries the missing id's resource name, not its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
