/*
 * Gives typed access to the views of the list_item_document_upload_meta_data_choice layout, a
 * TextInputLayout root that holds a MaterialAutoCompleteTextView. Both inflate overloads end in
 * bind, and bind can also be called on a view already inflated from this layout. bind checks that
 * the child exists before it builds the holder.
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
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class ListItemDocumentUploadMetaDataChoiceBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout inputLayoutMetaDataChoice;

  @NonNull
  public final MaterialAutoCompleteTextView inputMetaDataChoice;

  private ListItemDocumentUploadMetaDataChoiceBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout inputLayoutMetaDataChoice,
      @NonNull MaterialAutoCompleteTextView inputMetaDataChoice) {
    this.rootView = rootView;
    this.inputLayoutMetaDataChoice = inputLayoutMetaDataChoice;
    this.inputMetaDataChoice = inputMetaDataChoice;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataChoiceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataChoiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params for the root and
    // attaching happens below under the caller's control; attachToParent true with a null parent
    // throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.list_item_document_upload_meta_data_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataChoiceBinding bind(@NonNull View rootView) {
    // The layout's root is the TextInputLayout itself, so this field and rootView are one object,
    // and a root of any other type makes this cast throw ClassCastException.
    TextInputLayout inputLayoutMetaDataChoice = (TextInputLayout) rootView;

    MaterialAutoCompleteTextView inputMetaDataChoice = ViewBindings.findChildViewById(rootView, R.id.inputMetaDataChoice);
    // A missing child aborts binding, with the full resource name in the message, such as
    // com.quarilor:id/inputMetaDataChoice.
    if (inputMetaDataChoice == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.inputMetaDataChoice);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return new ListItemDocumentUploadMetaDataChoiceBinding((TextInputLayout) rootView, inputLayoutMetaDataChoice, inputMetaDataChoice
      );
  }
}
