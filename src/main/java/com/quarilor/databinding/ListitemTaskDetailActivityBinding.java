/*
 * Binds the activity row layout of the task detail screen, a ConstraintLayout holding three text
 * views for the activity name, assignee and due date. Both inflate overloads lead to bind, which
 * finds all three children by ID and passes them, with the cast root, to the private constructor.
 * If any child is absent, no binding is created and a NullPointerException names the missing ID.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

public final class ListitemTaskDetailActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewActivityName;

  @NonNull
  public final TextView textViewAssignee;

  @NonNull
  public final TextView textViewDueDate;

  private ListitemTaskDetailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewActivityName, @NonNull TextView textViewAssignee,
      @NonNull TextView textViewDueDate) {
    this.rootView = rootView;
    this.textViewActivityName = textViewActivityName;
    this.textViewAssignee = textViewAssignee;
    this.textViewDueDate = textViewDueDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTaskDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTaskDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater size the root from the
    // parent's layout parameters while still returning the inflated root itself. Attaching then
    // happens in the next step.
    View root = inflater.inflate(R.layout.listitem_task_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTaskDetailActivityBinding bind(@NonNull View rootView) {
    // Looks up the child views; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in a fixed order, so if both textViewAssignee and textViewDueDate are absent,
      // only textViewAssignee is reported.
      id = R.id.textViewActivityName;
      TextView textViewActivityName = ViewBindings.findChildViewById(rootView, id);
      if (textViewActivityName == null) {
        break missingId;
      }

      id = R.id.textViewAssignee;
      TextView textViewAssignee = ViewBindings.findChildViewById(rootView, id);
      if (textViewAssignee == null) {
        break missingId;
      }

      id = R.id.textViewDueDate;
      TextView textViewDueDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDueDate == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ListitemTaskDetailActivityBinding((ConstraintLayout) rootView, textViewActivityName,
          textViewAssignee, textViewDueDate);
    }
    // id still holds the ID assigned just before the break that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
