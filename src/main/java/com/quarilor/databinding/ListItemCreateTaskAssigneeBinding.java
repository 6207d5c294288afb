/*
 * Binds the task form's assignee row: a TextInputLayout root holding an edit field. inflate
 * creates the row unattached, adds it to the parent on request, and binds the row. bind finds the
 * edit field by ID and reuses the root as the layout field. It throws with the ID's name if the
 * edit field is absent.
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

public final class ListItemCreateTaskAssigneeBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText inputAssignee;

  /**
   * Refers to the same object as rootView, exposed under its own name.
   */
  @NonNull
  public final TextInputLayout inputLayoutAssignee;

  private ListItemCreateTaskAssigneeBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText inputAssignee, @NonNull TextInputLayout inputLayoutAssignee) {
    this.rootView = rootView;
    this.inputAssignee = inputAssignee;
    this.inputLayoutAssignee = inputLayoutAssignee;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCreateTaskAssigneeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCreateTaskAssigneeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the row as the returned view, which is what bind must receive; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.list_item_create_task_assignee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCreateTaskAssigneeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only the edit field is searched; the layout comes from the root itself.
      id = R.id.inputAssignee;
      TextInputEditText inputAssignee = ViewBindings.findChildViewById(rootView, id);
      if (inputAssignee == null) {
        break missingId;
      }

      // This cast runs only after the lookup succeeds, so a missing edit field is reported before
      // any ClassCastException for a wrong root type.
      TextInputLayout inputLayoutAssignee = (TextInputLayout) rootView;

      return new ListItemCreateTaskAssigneeBinding((TextInputLayout) rootView, inputAssignee,
          inputLayoutAssignee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
