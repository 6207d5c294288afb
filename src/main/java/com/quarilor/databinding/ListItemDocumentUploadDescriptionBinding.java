/*
 * Wraps the description input layout, whose root is itself the TextInputLayout, and exposes it
 * together with the nested TextInputEditText. Only the edit text needs a lookup in bind. The
 * layout field is the root cast to its type, so rootView and inputLayoutDescription refer to the
 * same object.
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

public final class ListItemDocumentUploadDescriptionBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText inputDescription;

  @NonNull
  public final TextInputLayout inputLayoutDescription;

  private ListItemDocumentUploadDescriptionBinding(@NonNull TextInputLayout rootView,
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
  public static ListItemDocumentUploadDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentUploadDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The root is added by hand below when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_document_upload_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentUploadDescriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The edit text is the only child searched, and its absence is the only path to the
      // NullPointerException below.
      id = R.id.inputDescription;
      TextInputEditText inputDescription = ViewBindings.findChildViewById(rootView, id);
      if (inputDescription == null) {
        break missingId;
      }

      // No lookup here, because the root is the text input layout. The cast throws
      // ClassCastException if the layout root has another type.
      TextInputLayout inputLayoutDescription = (TextInputLayout) rootView;

      return new ListItemDocumentUploadDescriptionBinding((TextInputLayout) rootView,
          inputDescription, inputLayoutDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
