/*
 * Binds the list_item_document_upload_meta_data_number layout: a TextInputLayout root wrapping a
 * TextInputEditText. inflate creates the view tree and hands it to bind. bind is also usable alone
 * on a view from this layout, and it verifies the edit text before building the holder.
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

public final class ListItemDocumentUploadMetaDataNumberBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout inputLayoutMetaDataNumber;

  @NonNull
  public final TextInputEditText inputMetaDataNumber;

  private ListItemDocumentUploadMetaDataNumberBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout inputLayoutMetaDataNumber,
      @NonNull TextInputEditText inputMetaDataNumber) {
    this.rootView = rootView;
    this.inputLayoutMetaDataNumber = inputLayoutMetaDataNumber;
    this.inputMetaDataNumber = inputMetaDataNumber;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataNumberBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataNumberBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from adding the root, while a non-null parent still
    // supplies layout params; attachToParent true requires that parent to be non-null for addView.
    View root = inflater.inflate(R.layout.list_item_document_upload_meta_data_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataNumberBinding bind(@NonNull View rootView) {
    // The root is the layout field, so this and rootView are the same object; any other root type
    // throws ClassCastException.
    TextInputLayout inputLayoutMetaDataNumber = (TextInputLayout) rootView;

    TextInputEditText inputMetaDataNumber = ViewBindings.findChildViewById(rootView, R.id.inputMetaDataNumber);
    // Absence of the edit text stops binding, naming it by resource name, such as
    // com.quarilor:id/inputMetaDataNumber.
    if (inputMetaDataNumber == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.inputMetaDataNumber);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return new ListItemDocumentUploadMetaDataNumberBinding((TextInputLayout) rootView, inputLayoutMetaDataNumber, inputMetaDataNumber
      );
  }
}
