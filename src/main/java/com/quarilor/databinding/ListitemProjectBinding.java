/*
 * Binds a project list row, a MaterialCardView with a project image, an MFA protection icon, name,
 * description and location text, and an optional Space. inflate loads the row layout and hands its
 * root to bind, which finds each child by ID in field order. Five views are required, and a
 * missing one aborts with a NullPointerException naming it. spaceMFAProtection is optional and
 * stays null when the layout in use lacks it.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.card.MaterialCardView;

public final class ListitemProjectBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageMFAProtection;

  @NonNull
  public final ImageView imageViewProject;

  /**
   * Nullable, unlike the other fields, so callers must check it before use.
   */
  @Nullable
  public final Space spaceMFAProtection;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewLocation;

  @NonNull
  public final TextView textViewName;

  /**
   * Only bind calls this; every parameter except spaceMFAProtection has been null-checked there.
   */
  private ListitemProjectBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageMFAProtection, @NonNull ImageView imageViewProject,
      @Nullable Space spaceMFAProtection, @NonNull TextView textViewDescription,
      @NonNull TextView textViewLocation, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.imageMFAProtection = imageMFAProtection;
    this.imageViewProject = imageViewProject;
    this.spaceMFAProtection = spaceMFAProtection;
    this.textViewDescription = textViewDescription;
    this.textViewLocation = textViewLocation;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the card itself comes back for bind. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.listitem_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemProjectBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.imageMFAProtection;
      ImageView imageMFAProtection = ViewBindings.findChildViewById(rootView, id);
      if (imageMFAProtection == null) {
        break missingId;
      }

      id = R.id.imageViewProject;
      ImageView imageViewProject = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProject == null) {
        break missingId;
      }

      // No break here: id changes, but a missing space is accepted. If textViewDescription is then
      // absent too, the exception names textViewDescription, because id is reassigned before that
      // lookup.
      id = R.id.spaceMFAProtection;
      Space spaceMFAProtection = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewLocation;
      TextView textViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocation == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      return new ListitemProjectBinding((MaterialCardView) rootView, imageMFAProtection,
          imageViewProject, spaceMFAProtection, textViewDescription, textViewLocation,
          textViewName);
    }
    // Converts the integer ID to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
