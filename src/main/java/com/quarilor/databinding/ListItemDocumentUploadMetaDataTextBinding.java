/*
 * Binds the list_item_document_upload_meta_data_text layout, whose root TextInputLayout contains a
 * TextInputEditText. Either inflate overload leads to bind, and bind can also wrap an already
 * inflated view. bind requires the edit text to be present.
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

public final class ListItemDocumentUploadMetaDataTextBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout inputLayoutMetaDataText;

  @NonNull
  public final TextInputEditText inputMetaDataText;

  private ListItemDocumentUploadMetaDataTextBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout inputLayoutMetaDataText,
      @NonNull TextInputEditText inputMetaDataText) {
    this.rootView = rootView;
    this.inputLayoutMetaDataText = inputLayoutMetaDataText;
    this.inputMetaDataText = inputMetaDataText;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent affects only layout params; attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.list_item_document_upload_meta_data_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataTextBinding bind(@NonNull View rootView) {
    // Cast rather than lookup: the root is this layout, so this field equals rootView, and any
    // other root type throws ClassCastException.
    TextInputLayout inputLayoutMetaDataText = (TextInputLayout) rootView;

    TextInputEditText inputMetaDataText = ViewBindings.findChildViewById(rootView, R.id.inputMetaDataText);
    // A missing edit text ends binding with a message such as Missing required view with ID:
    // com.quarilor:id/inputMetaDataText.
    if (inputMetaDataText == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.inputMetaDataText);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return new ListItemDocumentUploadMetaDataTextBinding((TextInputLayout) rootView, inputLayoutMetaDataText, inputMetaDataText
      );
  }
}
