/*
 * Holds typed references to the views of the fragment_todo_detail_overview layout: a resolve
 * button, the overview list, an error text and the nested loading binding. The inflate overloads
 * inflate the layout unattached, optionally add it to the given parent, and then pass the root to
 * bind. bind checks the four IDs in order and either builds the binding or throws a
 * NullPointerException naming the first absent ID.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

public final class FragmentTodoDetailOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonResolve;

  @NonNull
  public final RecyclerView recyclerOverview;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private FragmentTodoDetailOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonResolve, @NonNull RecyclerView recyclerOverview,
      @NonNull TextView textViewError, @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.buttonResolve = buttonResolve;
    this.recyclerOverview = recyclerOverview;
    this.textViewError = textViewError;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodoDetailOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, since addView is called on it directly;
   * the inflater never attaches, so bind always gets the layout's own root.
   */
  @NonNull
  public static FragmentTodoDetailOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_todo_detail_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodoDetailOverviewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves the labeled block with id naming that view; the return inside the
    // block runs only after all four lookups succeed.
    missingId: {
      id = R.id.buttonResolve;
      Button buttonResolve = ViewBindings.findChildViewById(rootView, id);
      if (buttonResolve == null) {
        break missingId;
      }

      id = R.id.recyclerOverview;
      RecyclerView recyclerOverview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOverview == null) {
        break missingId;
      }

      id = R.id.textViewError;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // Wraps the loading child in its own binding, which casts it to FrameLayout.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      // The root is cast to ConstraintLayout here, after all lookups, so a root of another class
      // fails with ClassCastException only once every ID has been found.
      return new FragmentTodoDetailOverviewBinding((ConstraintLayout) rootView, buttonResolve,
          recyclerOverview, textViewError, binding_viewLoading);
    }
    // For example, if recyclerOverview is absent, id still holds R.id.recyclerOverview, and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
