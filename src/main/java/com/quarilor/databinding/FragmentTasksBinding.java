/*
 * Binds the fragment_tasks layout: a root ConstraintLayout with an add FloatingActionButton, a
 * tasks RecyclerView, a SwipeRefreshLayout, empty and error TextViews, an included loading view
 * wrapped as LayoutLoadingBinding, and a plain toolbar shadow View. The inflate overloads create
 * the tree and delegate to bind. bind checks the seven children in declaration order and builds
 * the holder only when all are present; otherwise it throws with the first missing id. Callers
 * reach every child through the public final fields and the root through getRoot.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentTasksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton buttonAdd;

  @NonNull
  public final RecyclerView recyclerViewTasks;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshDocuments;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final LayoutLoadingBinding viewLoading;

  /**
   * Typed as a bare View, so only the presence of the id is enforced and nothing about its class
   * is checked.
   */
  @NonNull
  public final View viewToolbarShadow;

  private FragmentTasksBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton buttonAdd, @NonNull RecyclerView recyclerViewTasks,
      @NonNull SwipeRefreshLayout swipeRefreshDocuments, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewError, @NonNull LayoutLoadingBinding viewLoading,
      @NonNull View viewToolbarShadow) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.recyclerViewTasks = recyclerViewTasks;
    this.swipeRefreshDocuments = swipeRefreshDocuments;
    this.textViewEmpty = textViewEmpty;
    this.textViewError = textViewError;
    this.viewLoading = viewLoading;
    this.viewToolbarShadow = viewToolbarShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent for layout params but never lets the inflater attach. Attaching happens once
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTasksBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.buttonAdd;
      FloatingActionButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.recyclerViewTasks;
      RecyclerView recyclerViewTasks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTasks == null) {
        break missingId;
      }

      id = R.id.swipeRefreshDocuments;
      SwipeRefreshLayout swipeRefreshDocuments = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshDocuments == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textViewError;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      // The include is required like any other child. If it is absent, the block exits here and
      // the check for viewToolbarShadow is skipped.
      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // The include is bound before the shadow lookup, so any failure inside
      // LayoutLoadingBinding.bind surfaces before a missing viewToolbarShadow would be reported.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      id = R.id.viewToolbarShadow;
      View viewToolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewToolbarShadow == null) {
        break missingId;
      }

      return new FragmentTasksBinding((ConstraintLayout) rootView, buttonAdd, recyclerViewTasks,
          swipeRefreshDocuments, textViewEmpty, textViewError, binding_viewLoading,
          viewToolbarShadow);
    }
    // id holds whichever of the seven ids was assigned last, which is the one that failed. When
    // all seven are present this line is never reached, because the block returns first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
