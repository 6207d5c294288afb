/*
 * Binds the task form's due-date row: a TextInputLayout root around an edit field. inflate creates
 * the row detached, adds it to the parent when asked, and binds the row. bind finds the edit field
 * by ID and uses the root itself as the layout field. It throws with the resource name if the edit
 * field is absent.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ListItemCreateTaskDueDateBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText inputDueDate;

  /**
   * Refers to the same object as rootView, so getRoot and this field return the same view.
   */
  @NonNull
  public final TextInputLayout inputLayoutDueDate;

  private ListItemCreateTaskDueDateBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText inputDueDate, @NonNull TextInputLayout inputLayoutDueDate) {
    this.rootView = rootView;
    this.inputDueDate = inputDueDate;
    this.inputLayoutDueDate = inputLayoutDueDate;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCreateTaskDueDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCreateTaskDueDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the row as the returned view so bind can cast it to TextInputLayout.
    View root = inflater.inflate(R.layout.list_item_create_task_due_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCreateTaskDueDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the single lookup, so a failure always reports inputDueDate.
      id = R.id.inputDueDate;
      TextInputEditText inputDueDate = ViewBindings.findChildViewById(rootView, id);
      if (inputDueDate == null) {
        break missingId;
      }

      // Reached only after the edit field is found; a root of another type throws
      // ClassCastException here.
      TextInputLayout inputLayoutDueDate = (TextInputLayout) rootView;

      return new ListItemCreateTaskDueDateBinding((TextInputLayout) rootView, inputDueDate,
          inputLayoutDueDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
