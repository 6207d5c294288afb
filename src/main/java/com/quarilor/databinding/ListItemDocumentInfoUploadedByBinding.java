/*
 * Gives typed access to the avatar image, name text and title text of the uploaded-by card layout.
 * The inflate methods build the tree and pass its root to bind. bind looks up the three children
 * in order and either builds the holder or throws for the first missing one.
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

public final class ListItemDocumentInfoUploadedByBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textTitle;

  private ListItemDocumentInfoUploadedByBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageAvatar, @NonNull TextView textName, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.textName = textName;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentInfoUploadedByBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentInfoUploadedByBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. addView below does so only on request, and a null parent then
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_document_info_uploaded_by, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentInfoUploadedByBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run avatar, name, title. If the avatar is found but the name is not, the block exits
    // before the title is searched and the message names textName.
    missingId: {
      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast assumes a MaterialCardView root and throws ClassCastException for any other root
      // type.
      return new ListItemDocumentInfoUploadedByBinding((MaterialCardView) rootView, imageAvatar,
          textName, textTitle);
    }
    // getResourceName converts the ID to its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
