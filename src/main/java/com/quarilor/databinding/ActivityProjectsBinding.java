/*
 * Wraps the activity_projects layout in typed view references: inflate builds the view tree, bind
 * looks up each required child by id, and the private constructor stores what was found in final
 * fields. Both inflate overloads end in bind, so every instance has passed the same lookups, and
 * bind can also wrap a tree that was inflated elsewhere. The first missing child ends bind with a
 * NullPointerException naming its id. The loading area is not stored as a raw view but handed on
 * to LayoutLoadingBinding.bind as a nested binding.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quarilor.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for activity_projects: typed references to the views of that layout.
 * All of them are required.
 */
public final class ActivityProjectsBinding implements ViewBinding {
  /**
   * The top view of the layout, cast from the View given to bind; callers reach it only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshProjects;

  @NonNull
  public final TabLayout tabLayoutProjects;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the nested binding, not the included view itself; its root is whatever view bind found
   * under R.id.viewLoading.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  @NonNull
  public final ViewPager viewPagerProjects;

  private ActivityProjectsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefreshProjects, @NonNull TabLayout tabLayoutProjects,
      @NonNull Toolbar toolbar, @NonNull LayoutLoadingBinding viewLoading,
      @NonNull ViewPager viewPagerProjects) {
    this.rootView = rootView;
    this.swipeRefreshProjects = swipeRefreshProjects;
    this.tabLayoutProjects = tabLayoutProjects;
    this.toolbar = toolbar;
    this.viewLoading = viewLoading;
    this.viewPagerProjects = viewPagerProjects;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated tree comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.activity_projects, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectsBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
      // Lookups run in field order and stop at the first miss, so only one id is ever reported;
      // with toolbar and viewPagerProjects both absent, the message names toolbar.
      id = R.id.swipeRefreshProjects;
      SwipeRefreshLayout swipeRefreshProjects = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshProjects == null) {
        break missingId;
      }

      id = R.id.tabLayoutProjects;
      TabLayout tabLayoutProjects = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutProjects == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // Reached only after viewLoading was found, so LayoutLoadingBinding.bind always receives a
      // non-null view.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      id = R.id.viewPagerProjects;
      ViewPager viewPagerProjects = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerProjects == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // root handed to bind is not a ConstraintLayout.
      return new ActivityProjectsBinding((ConstraintLayout) rootView, swipeRefreshProjects,
          tabLayoutProjects, toolbar, binding_viewLoading, viewPagerProjects);
    }
    // id still holds the value of the failed lookup here, and getResourceName turns it into a
    // readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
