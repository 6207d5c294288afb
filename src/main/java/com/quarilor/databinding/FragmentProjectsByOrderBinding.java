/*
 * Gives typed access to the recycler view and the two text views of the projects-by-order layout.
 * inflate builds the view tree without attaching it and hands the root to bind. bind looks up each
 * required child by id. It returns a binding that holds them, with the root cast to
 * ConstraintLayout, or throws naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

/**
 * View binding for fragment_projects_by_order: typed references to the views of that layout.
 * All of them are required.
 */
public final class FragmentProjectsByOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewProjects;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewError;

  private FragmentProjectsByOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewProjects, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewError) {
    this.rootView = rootView;
    this.recyclerViewProjects = recyclerViewProjects;
    this.textViewEmpty = textViewEmpty;
    this.textViewError = textViewError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectsByOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the caller must add getRoot() to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectsByOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.fragment_projects_by_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectsByOrderBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after the labeled block it still names the lookup that came
    // back null.
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
      id = R.id.recyclerViewProjects;
      // findChildViewById searches the children of rootView and their descendants, so a view may
      // sit at any depth but is never rootView itself.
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

      // Reached only when all three lookups found a view; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentProjectsByOrderBinding((ConstraintLayout) rootView, recyclerViewProjects,
          textViewEmpty, textViewError);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the absent
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
