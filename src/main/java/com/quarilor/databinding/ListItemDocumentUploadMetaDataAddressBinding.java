/*
 * Wraps the address input layout, whose root is the TextInputLayout and which contains a
 * TextInputEditText found by ID. The layout field is the root cast to its type, so it and rootView
 * are the same object, and only the edit text can be missing.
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

public final class ListItemDocumentUploadMetaDataAddressBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout inputLayoutMetaDataAddress;

  @NonNull
  public final TextInputEditText inputMetaDataAddress;

  private ListItemDocumentUploadMetaDataAddressBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout inputLayoutMetaDataAddress,
      @NonNull TextInputEditText inputMetaDataAddress) {
    this.rootView = rootView;
    this.inputLayoutMetaDataAddress = inputLayoutMetaDataAddress;
    this.inputMetaDataAddress = inputMetaDataAddress;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataAddressBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataAddressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_item_document_upload_meta_data_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // before id is ever set.
      TextInputLayout inputLayoutMetaDataAddress = (TextInputLayout) rootView;

      id = R.id.inputMetaDataAddress;
      // A null result here is the only way to reach the NullPointerException below, which names
      // inputMetaDataAddress.
      TextInputEditText inputMetaDataAddress = ViewBindings.findChildViewById(rootView, id);
      if (inputMetaDataAddress == null) {
        break missingId;
      }

      return new ListItemDocumentUploadMetaDataAddressBinding((TextInputLayout) rootView,
          inputLayoutMetaDataAddress, inputMetaDataAddress);
    }
    // id is definitely set here, because the only break follows its assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
