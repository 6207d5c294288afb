/*
 * Binds the project search screen: a ConstraintLayout root with a search field, a RecyclerView of
 * projects, empty and error text views, a toolbar and an included loading layout. inflate creates
 * the activity_project_search tree and forwards it to bind. bind checks the six ids in turn, wraps
 * the loading view in LayoutLoadingBinding and constructs the binding only once nothing is
 * missing. Every public field is therefore non-null, and a missing view ends in an exception that
 * names it.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

/**
 * View binding for activity_project_search: typed references to the views of that layout.
 * All of them are required.
 */
public final class ActivityProjectSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final RecyclerView recyclerViewProjects;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds a nested binding built from the included layout's root, not a View.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  /**
   * Private, and bind is its only caller; it passes only views it has checked.
   */
  private ActivityProjectSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextSearch, @NonNull RecyclerView recyclerViewProjects,
      @NonNull TextView textViewEmpty, @NonNull TextView textViewError, @NonNull Toolbar toolbar,
      @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.editTextSearch = editTextSearch;
    this.recyclerViewProjects = recyclerViewProjects;
    this.textViewEmpty = textViewEmpty;
    this.textViewError = textViewError;
    this.toolbar = toolbar;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is left detached and its layout params are not derived from a
   * container.
   */
  @NonNull
  public static ActivityProjectSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws NullPointerException from addView.
   */
  @NonNull
  public static ActivityProjectSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.activity_project_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is editTextSearch, recyclerViewProjects, textViewEmpty, textViewError, toolbar,
   * viewLoading. For example, a tree lacking both textViewError and viewLoading reports
   * textViewError.
   */
  @NonNull
  public static ActivityProjectSearchBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
      id = R.id.editTextSearch;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.recyclerViewProjects;
      RecyclerView recyclerViewProjects = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProjects == null) {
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
      // Reached only with a non-null view, and only after the five earlier lookups have passed.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      // A root of any class other than ConstraintLayout throws ClassCastException at this cast.
      return new ActivityProjectSearchBinding((ConstraintLayout) rootView, editTextSearch,
          recyclerViewProjects, textViewEmpty, textViewError, toolbar, binding_viewLoading);
    }
    // getResourceName gives the full package:type/entry name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
