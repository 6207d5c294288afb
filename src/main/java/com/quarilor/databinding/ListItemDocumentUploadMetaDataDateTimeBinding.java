/*
 * Maps the list_item_document_upload_meta_data_date_time layout onto two final fields: its
 * TextInputLayout root and the TextInputEditText inside it. The one-argument inflate delegates
 * with no parent, the three-argument one inflates and optionally attaches, and both finish in
 * bind. bind throws if the edit text cannot be found.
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

public final class ListItemDocumentUploadMetaDataDateTimeBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout inputLayoutMetaDataDateTime;

  @NonNull
  public final TextInputEditText inputMetaDataDateTime;

  private ListItemDocumentUploadMetaDataDateTimeBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout inputLayoutMetaDataDateTime,
      @NonNull TextInputEditText inputMetaDataDateTime) {
    this.rootView = rootView;
    this.inputLayoutMetaDataDateTime = inputLayoutMetaDataDateTime;
    this.inputMetaDataDateTime = inputMetaDataDateTime;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataDateTimeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataDateTimeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; parent, when given, only shapes the root's
    // layout params, and the explicit addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_document_upload_meta_data_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataDateTimeBinding bind(@NonNull View rootView) {
    // The outer field reuses the root by cast instead of a lookup, so it equals getRoot and fails
    // with ClassCastException if the root has another type.
    TextInputLayout inputLayoutMetaDataDateTime = (TextInputLayout) rootView;

    TextInputEditText inputMetaDataDateTime = ViewBindings.findChildViewById(rootView, R.id.inputMetaDataDateTime);
    // The exception names the missing id through its resource name, for example
    // com.quarilor:id/inputMetaDataDateTime, rather than its integer value.
    if (inputMetaDataDateTime == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.inputMetaDataDateTime);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return new ListItemDocumentUploadMetaDataDateTimeBinding((TextInputLayout) rootView, inputLayoutMetaDataDateTime, inputMetaDataDateTime
      );
  }
}
