/*
 * Binds the list_item_document_upload_status layout, a TextInputLayout root holding a
 * MaterialAutoCompleteTextView. The inflate overloads inflate the tree and call bind, which also
 * accepts an existing view. bind checks the text view before building the holder.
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

public final class ListItemDocumentUploadStatusBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout inputLayoutStatus;

  @NonNull
  public final MaterialAutoCompleteTextView inputStatus;

  private ListItemDocumentUploadStatusBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout inputLayoutStatus,
      @NonNull MaterialAutoCompleteTextView inputStatus) {
    this.rootView = rootView;
    this.inputLayoutStatus = inputLayoutStatus;
    this.inputStatus = inputStatus;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentUploadStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentUploadStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attachment separate; a non-null parent is required
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_document_upload_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentUploadStatusBinding bind(@NonNull View rootView) {
    // The root doubles as the layout field, so both references point to one view, and a root of
    // another type throws ClassCastException.
    TextInputLayout inputLayoutStatus = (TextInputLayout) rootView;

    MaterialAutoCompleteTextView inputStatus = ViewBindings.findChildViewById(rootView, R.id.inputStatus);
    // Binding stops when the child is absent, naming it as com.quarilor:id/inputStatus.
    if (inputStatus == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.inputStatus);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return new ListItemDocumentUploadStatusBinding((TextInputLayout) rootView, inputLayoutStatus,
        inputStatus);
  }
}
