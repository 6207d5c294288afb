/*
 * Gives typed access to the list_item_document_upload_name layout: a ConstraintLayout root holding
 * a TextInputLayout, its TextInputEditText and a separate TextView. The inflate overloads inflate
 * the tree and hand it to bind, which is also the entry point for an existing view. bind finds
 * each child in turn and throws at the first missing one. Here the TextInputLayout is a child
 * rather than the root, so it needs its own lookup.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ListItemDocumentUploadNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout inputLayoutName;

  @NonNull
  public final TextInputEditText inputName;

  @NonNull
  public final TextView textExtension;

  private ListItemDocumentUploadNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout inputLayoutName, @NonNull TextInputEditText inputName,
      @NonNull TextView textExtension) {
    this.rootView = rootView;
    this.inputLayoutName = inputLayoutName;
    this.inputName = inputName;
    this.textExtension = textExtension;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentUploadNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentUploadNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means parent contributes only layout params; attaching happens through
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_document_upload_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentUploadNameBinding bind(@NonNull View rootView) {
    // Lookups run in the order inputLayoutName, inputName, textExtension, so when several are
    // missing the exception names only the first, such as com.quarilor:id/inputLayoutName.
    TextInputLayout inputLayoutName = ViewBindings.findChildViewById(rootView, R.id.inputLayoutName);
    if (inputLayoutName == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.inputLayoutName);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    TextInputEditText inputName = ViewBindings.findChildViewById(rootView, R.id.inputName);
    if (inputName == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.inputName);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    TextView textExtension = ViewBindings.findChildViewById(rootView, R.id.textExtension);
    if (textExtension == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.textExtension);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout; the
    // root stays reachable only through getRoot.
    return new ListItemDocumentUploadNameBinding((ConstraintLayout) rootView, inputLayoutName,
        inputName, textExtension);
  }
}
