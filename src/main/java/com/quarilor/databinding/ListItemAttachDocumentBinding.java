/*
 * Binds one document row, made of a checkbox, an icon and a name label under a ConstraintLayout
 * root. Both inflate overloads build the row detached, add it to the parent themselves only when
 * asked, and then bind the row's own root. bind resolves the three children in order and throws
 * naming the first missing ID.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ListItemAttachDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox checkboxAttach;

  @NonNull
  public final ImageView imageDocumentIcon;

  @NonNull
  public final TextView textDocumentName;

  private ListItemAttachDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox checkboxAttach, @NonNull ImageView imageDocumentIcon,
      @NonNull TextView textDocumentName) {
    this.rootView = rootView;
    this.checkboxAttach = checkboxAttach;
    this.imageDocumentIcon = imageDocumentIcon;
    this.textDocumentName = textDocumentName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAttachDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAttachDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the row itself rather than the
    // parent. bind needs that row, and attaching is done by addView just below.
    View root = inflater.inflate(R.layout.list_item_attach_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAttachDocumentBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress; for example, a missing textDocumentName leaves id at
    // R.id.textDocumentName for the message.
    missingId: {
      id = R.id.checkboxAttach;
      MaterialCheckBox checkboxAttach = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAttach == null) {
        break missingId;
      }

      id = R.id.imageDocumentIcon;
      ImageView imageDocumentIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageDocumentIcon == null) {
        break missingId;
      }

      id = R.id.textDocumentName;
      TextView textDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (textDocumentName == null) {
        break missingId;
      }

      // The root is cast only on success; a root of any other type throws ClassCastException here.
      return new ListItemAttachDocumentBinding((ConstraintLayout) rootView, checkboxAttach,
          imageDocumentIcon, textDocumentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
