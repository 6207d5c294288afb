/*
 * Binds the to-do detail layout and exposes its tab layout, toolbar and view pager as non-null
 * fields after one lookup each. inflate creates the view tree and hands its root to bind. bind
 * checks all three views in the order tab layout, toolbar, view pager and throws naming the first
 * one missing. As a result, a constructed instance never holds a null reference.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quarilor.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The constructor is private, so bind is the only way to obtain an instance. That guarantees the
 * three required views were found.
 */
public final class ActivityTodoDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayoutTodoDetail;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPagerTodoDetail;

  private ActivityTodoDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLayoutTodoDetail, @NonNull Toolbar toolbar,
      @NonNull ViewPager viewPagerTodoDetail) {
    this.rootView = rootView;
    this.tabLayoutTodoDetail = tabLayoutTodoDetail;
    this.toolbar = toolbar;
    this.viewPagerTodoDetail = viewPagerTodoDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTodoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTodoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it supply layout params. The view is added
    // afterwards only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_todo_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTodoDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id naming that view. Only one missing view is ever
    // reported, even when several are absent.
    missingId: {
      id = R.id.tabLayoutTodoDetail;
      TabLayout tabLayoutTodoDetail = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutTodoDetail == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPagerTodoDetail;
      ViewPager viewPagerTodoDetail = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerTodoDetail == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type makes bind
      // throw ClassCastException.
      return new ActivityTodoDetailBinding((ConstraintLayout) rootView, tabLayoutTodoDetail,
          toolbar, viewPagerTodoDetail);
    }
    // The numeric id is resolved to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
