/*
 * Inflates or binds the contacts screen layout and keeps typed references to its swipe-refresh
 * container, tab strip, included loading layout and view pager. inflate builds the view tree and
 * passes its root to bind, and bind is the only path to the private constructor. bind checks the
 * four required children in the order the fields are declared and stops at the first one missing,
 * so a binding is only ever created with every reference set. The loading child is not stored as a
 * View; it is turned into a LayoutLoadingBinding as soon as it is found.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quarilor.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshContacts;

  @NonNull
  public final TabLayout tabLayoutContacts;

  /**
   * Set from LayoutLoadingBinding.bind on the child with id viewLoading, so callers reach the
   * loading views through this nested binding.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  @NonNull
  public final ViewPager viewPagerContacts;

  private FragmentContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefreshContacts, @NonNull TabLayout tabLayoutContacts,
      @NonNull LayoutLoadingBinding viewLoading, @NonNull ViewPager viewPagerContacts) {
    this.rootView = rootView;
    this.swipeRefreshContacts = swipeRefreshContacts;
    this.tabLayoutContacts = tabLayoutContacts;
    this.viewLoading = viewLoading;
    this.viewPagerContacts = viewPagerContacts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent shape the layout params without adding
    // the view; the add happens below only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.swipeRefreshContacts;
      SwipeRefreshLayout swipeRefreshContacts = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshContacts == null) {
        break missingId;
      }

      id = R.id.tabLayoutContacts;
      TabLayout tabLayoutContacts = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutContacts == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // The nested binding is built before the view pager is checked, so a layout lacking only
      // viewPagerContacts still creates it and then drops it when the block exits.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      id = R.id.viewPagerContacts;
      ViewPager viewPagerContacts = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContacts == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other type ends
      // bind with a ClassCastException instead of the missing-view message.
      return new FragmentContactsBinding((ConstraintLayout) rootView, swipeRefreshContacts,
          tabLayoutContacts, binding_viewLoading, viewPagerContacts);
    }
    // Only a break reaches here, so id names the first absent child; a layout missing both
    // tabLayoutContacts and viewPagerContacts reports just tabLayoutContacts, because it is
    // checked second and the block exits there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
