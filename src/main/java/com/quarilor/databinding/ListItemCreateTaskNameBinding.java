/*
 * Binds the task form's name row, a TextInputLayout root holding an edit field. inflate builds the
 * row unattached, adds it to the parent on request, and binds the row. Unlike the other form rows,
 * bind casts the root before the lookup, so a wrong root type fails with ClassCastException even
 * when the edit field exists. A missing edit field ends in an exception naming inputName.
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

public final class ListItemCreateTaskNameBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * Refers to the same object as rootView, obtained by casting the root.
   */
  @NonNull
  public final TextInputLayout inputLayoutName;

  @NonNull
  public final TextInputEditText inputName;

  private ListItemCreateTaskNameBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout inputLayoutName, @NonNull TextInputEditText inputName) {
    this.rootView = rootView;
    this.inputLayoutName = inputLayoutName;
    this.inputName = inputName;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCreateTaskNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCreateTaskNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the row itself, the TextInputLayout that bind casts.
    View root = inflater.inflate(R.layout.list_item_create_task_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCreateTaskNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, so a non-TextInputLayout root throws before the missing-ID check is
      // reached.
      TextInputLayout inputLayoutName = (TextInputLayout) rootView;

      // On failure the break leaves id at R.id.inputName for the message below.
      id = R.id.inputName;
      TextInputEditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      return new ListItemCreateTaskNameBinding((TextInputLayout) rootView, inputLayoutName,
          inputName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
