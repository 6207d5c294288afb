/*
 * Binds the task form's description row, whose root is a TextInputLayout wrapping an edit field.
 * inflate builds the row unattached, adds it to the parent on request, and binds the row. bind
 * looks up only the edit field by ID and reuses the root as the layout field. A missing edit field
 * causes an exception naming its ID.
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

public final class ListItemCreateTaskDescriptionBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText inputDescription;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final TextInputLayout inputLayoutDescription;

  private ListItemCreateTaskDescriptionBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText inputDescription,
      @NonNull TextInputLayout inputLayoutDescription) {
    this.rootView = rootView;
    this.inputDescription = inputDescription;
    this.inputLayoutDescription = inputLayoutDescription;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCreateTaskDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCreateTaskDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the row rather than the parent, so bind receives the TextInputLayout it casts.
    View root = inflater.inflate(R.layout.list_item_create_task_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCreateTaskDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so on failure id always names inputDescription.
      id = R.id.inputDescription;
      TextInputEditText inputDescription = ViewBindings.findChildViewById(rootView, id);
      if (inputDescription == null) {
        break missingId;
      }

      // This cast comes after the lookup, so a missing edit field is reported before a wrong root
      // type causes ClassCastException.
      TextInputLayout inputLayoutDescription = (TextInputLayout) rootView;

      return new ListItemCreateTaskDescriptionBinding((TextInputLayout) rootView, inputDescription,
          inputLayoutDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
