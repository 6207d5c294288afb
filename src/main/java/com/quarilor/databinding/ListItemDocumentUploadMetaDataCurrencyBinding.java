/*
 * Binds the list_item_document_upload_meta_data_currency layout, whose TextInputLayout root wraps
 * a TextInputEditText, to typed fields. Callers inflate through either inflate overload or pass an
 * existing view to bind. In both cases bind confirms the edit text is present and only then builds
 * the holder.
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

public final class ListItemDocumentUploadMetaDataCurrencyBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout inputLayoutMetaDataCurrency;

  @NonNull
  public final TextInputEditText inputMetaDataCurrency;

  private ListItemDocumentUploadMetaDataCurrencyBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout inputLayoutMetaDataCurrency,
      @NonNull TextInputEditText inputMetaDataCurrency) {
    this.rootView = rootView;
    this.inputLayoutMetaDataCurrency = inputLayoutMetaDataCurrency;
    this.inputMetaDataCurrency = inputMetaDataCurrency;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataCurrencyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataCurrencyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets a non-null parent size the root's layout params; when
    // attachToParent is true, parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.list_item_document_upload_meta_data_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataCurrencyBinding bind(@NonNull View rootView) {
    // No lookup is needed for the layout field because the root is that layout; a root that is not
    // a TextInputLayout throws ClassCastException here.
    TextInputLayout inputLayoutMetaDataCurrency = (TextInputLayout) rootView;

    TextInputEditText inputMetaDataCurrency = ViewBindings.findChildViewById(rootView, R.id.inputMetaDataCurrency);
    // findChildViewById searches below rootView, and a null result means the layout lacks the id,
    // so binding stops with a message such as com.quarilor:id/inputMetaDataCurrency.
    if (inputMetaDataCurrency == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.inputMetaDataCurrency);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return new ListItemDocumentUploadMetaDataCurrencyBinding((TextInputLayout) rootView, inputLayoutMetaDataCurrency, inputMetaDataCurrency
      );
  }
}
