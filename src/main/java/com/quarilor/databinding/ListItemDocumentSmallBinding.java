/*
 * Binds the compact document item layout, exposing its document icon and file name text as typed
 * fields on a MaterialCardView root. The inflate overloads create the tree, and bind checks that
 * both children exist before constructing the holder.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.card.MaterialCardView;

public final class ListItemDocumentSmallBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageDocumentIcon;

  @NonNull
  public final TextView textFileName;

  private ListItemDocumentSmallBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageDocumentIcon, @NonNull TextView textFileName) {
    this.rootView = rootView;
    this.imageDocumentIcon = imageDocumentIcon;
    this.textFileName = textFileName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without container layout parameters and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens below, not in the inflater, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_document_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The icon is checked first, so if both children are missing the message names
    // imageDocumentIcon.
    missingId: {
      id = R.id.imageDocumentIcon;
      ImageView imageDocumentIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageDocumentIcon == null) {
        break missingId;
      }

      id = R.id.textFileName;
      TextView textFileName = ViewBindings.findChildViewById(rootView, id);
      if (textFileName == null) {
        break missingId;
      }

      // Reached only when both lookups return non-null views.
      return new ListItemDocumentSmallBinding((MaterialCardView) rootView, imageDocumentIcon,
          textFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
