/*
 * Binds a folder row holding a folder icon, a name label and a chevron image inside a
 * ConstraintLayout root. inflate builds the row unattached, adds it to the parent only when
 * attachToParent is true, and binds the row itself. bind resolves imageChevron, imageFolderIcon
 * and textFolderName in that order. It fails with the resource name of the first one not found.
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

public final class ListItemAttachFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageChevron;

  @NonNull
  public final ImageView imageFolderIcon;

  @NonNull
  public final TextView textFolderName;

  private ListItemAttachFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageChevron, @NonNull ImageView imageFolderIcon,
      @NonNull TextView textFolderName) {
    this.rootView = rootView;
    this.imageChevron = imageChevron;
    this.imageFolderIcon = imageFolderIcon;
    this.textFolderName = textFolderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAttachFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row with no parent and never attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAttachFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the row root that bind expects; with true the inflater
    // would return the parent instead.
    View root = inflater.inflate(R.layout.list_item_attach_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAttachFolderBinding bind(@NonNull View rootView) {
    int id;
    // If imageFolderIcon is absent, the break leaves id at R.id.imageFolderIcon, and the message
    // below reports that name.
    missingId: {
      id = R.id.imageChevron;
      ImageView imageChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageChevron == null) {
        break missingId;
      }

      id = R.id.imageFolderIcon;
      ImageView imageFolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageFolderIcon == null) {
        break missingId;
      }

      id = R.id.textFolderName;
      TextView textFolderName = ViewBindings.findChildViewById(rootView, id);
      if (textFolderName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ListItemAttachFolderBinding((ConstraintLayout) rootView, imageChevron,
          imageFolderIcon, textFolderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
