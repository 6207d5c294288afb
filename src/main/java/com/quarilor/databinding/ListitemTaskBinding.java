/*
 * Holds typed references to the views of the task list row layout, whose root is a
 * MaterialCardView. Callers either inflate the layout through one of the two inflate overloads or
 * pass an already inflated view to bind. Both paths end in bind, which looks up each child by ID
 * and creates the instance through the private constructor. Five child views must be present or
 * bind throws; the relative due date and start date views may be absent and are then left null.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.card.MaterialCardView;

public final class ListitemTaskBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageDocumentIcon;

  @NonNull
  public final ImageButton imageMore;

  @NonNull
  public final TextView textDocumentName;

  @NonNull
  public final TextView textDueDate;

  @NonNull
  public final TextView textTaskName;

  /**
   * Null when the bound layout has no view with this ID, so callers must check it before use; the
   * start date view below behaves the same way.
   */
  @Nullable
  public final TextView textViewDueDateRelative;

  @Nullable
  public final TextView textViewStartDate;

  private ListitemTaskBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageDocumentIcon, @NonNull ImageButton imageMore,
      @NonNull TextView textDocumentName, @NonNull TextView textDueDate,
      @NonNull TextView textTaskName, @Nullable TextView textViewDueDateRelative,
      @Nullable TextView textViewStartDate) {
    this.rootView = rootView;
    this.imageDocumentIcon = imageDocumentIcon;
    this.imageMore = imageMore;
    this.textDocumentName = textDocumentName;
    this.textDueDate = textDueDate;
    this.textTaskName = textTaskName;
    this.textViewDueDateRelative = textViewDueDateRelative;
    this.textViewStartDate = textViewStartDate;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated row gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is always false here and is done by addView below, so the returned view is the row
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.listitem_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTaskBinding bind(@NonNull View rootView) {
    // Looks up the child views; the first missing required one is reported by its ID.
    int id;
    missingId: {
      // Each required lookup first stores its ID in id, so a break leaves id naming the view that
      // was not found. For example, if textDueDate is absent, the first four assignments run and
      // the message names textDueDate.
      id = R.id.imageDocumentIcon;
      ImageView imageDocumentIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageDocumentIcon == null) {
        break missingId;
      }

      id = R.id.imageMore;
      ImageButton imageMore = ViewBindings.findChildViewById(rootView, id);
      if (imageMore == null) {
        break missingId;
      }

      id = R.id.textDocumentName;
      TextView textDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (textDocumentName == null) {
        break missingId;
      }

      id = R.id.textDueDate;
      TextView textDueDate = ViewBindings.findChildViewById(rootView, id);
      if (textDueDate == null) {
        break missingId;
      }

      id = R.id.textTaskName;
      TextView textTaskName = ViewBindings.findChildViewById(rootView, id);
      if (textTaskName == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant.
      TextView textViewDueDateRelative = ViewBindings.findChildViewById(rootView,
          R.id.textViewDueDateRelative);

      TextView textViewStartDate = ViewBindings.findChildViewById(rootView,
          R.id.textViewStartDate);

      // Throws ClassCastException if the layout root is not a MaterialCardView.
      return new ListitemTaskBinding((MaterialCardView) rootView, imageDocumentIcon, imageMore,
          textDocumentName, textDueDate, textTaskName, textViewDueDateRelative, textViewStartDate);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
