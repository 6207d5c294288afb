/*
 * Inflates or binds the document tasks layout and keeps typed references to its task list and
 * empty-state text. inflate builds the view tree and hands its root to bind. bind requires both
 * children, checks them in declaration order and throws at the first one missing, so a returned
 * binding never holds null. This layout has no error or loading view, so the class binds only
 * these two.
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

public final class FragmentDocumentTasksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewTasks;

  @NonNull
  public final TextView textViewEmpty;

  private FragmentDocumentTasksBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewTasks, @NonNull TextView textViewEmpty) {
    this.rootView = rootView;
    this.recyclerViewTasks = recyclerViewTasks;
    this.textViewEmpty = textViewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params during inflation but is not attached to; the add below
    // runs only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_document_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentTasksBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recyclerViewTasks;
      RecyclerView recyclerViewTasks = ViewBindings.findChildViewById(rootView, id);
      // Checked first: if both children are missing, only recyclerViewTasks is named.
      if (recyclerViewTasks == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; other root types fail
      // with ClassCastException.
      return new FragmentDocumentTasksBinding((ConstraintLayout) rootView, recyclerViewTasks,
          textViewEmpty);
    }
    // id keeps the value from the lookup that failed, for example R.id.textViewEmpty when only the
    // empty-state text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
