/*
 * Holds typed references to the list_item_document_upload_meta_data_rating layout: a
 * ConstraintLayout root with an error text, a title text and a RatingBar. The inflate overloads
 * create the tree and pass it to bind, which callers may also use directly on an existing view.
 * bind looks up the three children one after another and throws at the first that is missing. Only
 * after all three are found does it construct the holder.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

public final class ListItemDocumentUploadMetaDataRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final RatingBar viewRatingBar;

  private ListItemDocumentUploadMetaDataRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textError, @NonNull TextView textTitle, @NonNull RatingBar viewRatingBar) {
    this.rootView = rootView;
    this.textError = textError;
    this.textTitle = textTitle;
    this.viewRatingBar = viewRatingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataRatingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataRatingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only provides layout params here because attachToRoot is false; with
    // attachToParent true, parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.list_item_document_upload_meta_data_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentUploadMetaDataRatingBinding bind(@NonNull View rootView) {
    // Children are checked in the order textError, textTitle, viewRatingBar, so when several are
    // missing the message names only the first, for example com.quarilor:id/textError.
    TextView textError = ViewBindings.findChildViewById(rootView, R.id.textError);
    if (textError == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.textError);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    TextView textTitle = ViewBindings.findChildViewById(rootView, R.id.textTitle);
    if (textTitle == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.textTitle);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    RatingBar viewRatingBar = ViewBindings.findChildViewById(rootView, R.id.viewRatingBar);
    if (viewRatingBar == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.viewRatingBar);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // Unlike the text-field bindings, the root is not one of the public fields; the cast throws
    // ClassCastException unless the root is a ConstraintLayout.
    return new ListItemDocumentUploadMetaDataRatingBinding((ConstraintLayout) rootView, textError,
        textTitle, viewRatingBar);
  }
}
