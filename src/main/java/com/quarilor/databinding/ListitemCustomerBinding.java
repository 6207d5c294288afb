/*
 * Wraps an inflated customer list row, a ConstraintLayout holding an image and a name text view,
 * in typed final fields. Both inflate overloads load the same layout resource and pass the new
 * root to bind. bind looks up each child by ID and either builds the binding or throws a
 * NullPointerException naming the first child it could not find.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

public final class ListitemCustomerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewCustomer;

  @NonNull
  public final TextView textViewName;

  private ListitemCustomerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewCustomer, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.imageViewCustomer = imageViewCustomer;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for it. Attaching is
    // done separately because inflating with attach set to true would return the parent, and bind
    // needs the row root. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.listitem_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCustomerBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.imageViewCustomer;
      ImageView imageViewCustomer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCustomer == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top-level view is not a
      // ConstraintLayout.
      return new ListitemCustomerBinding((ConstraintLayout) rootView, imageViewCustomer,
          textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
