/*
 * Binds a page preview list item, a ConstraintLayout with a page image and a page name label, to
 * typed fields. Both inflate overloads load that layout and delegate to bind. bind requires both
 * children and throws a NullPointerException naming whichever ID is missing first.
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

public final class ListitemPagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewPage;

  @NonNull
  public final TextView textViewPageName;

  private ListitemPagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewPage, @NonNull TextView textViewPageName) {
    this.rootView = rootView;
    this.imageViewPage = imageViewPage;
    this.textViewPageName = textViewPageName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemPagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemPagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so the returned view is the item root, which bind
    // needs. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.listitem_page_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemPagePreviewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.imageViewPage;
      ImageView imageViewPage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPage == null) {
        break missingId;
      }

      id = R.id.textViewPageName;
      TextView textViewPageName = ViewBindings.findChildViewById(rootView, id);
      if (textViewPageName == null) {
        break missingId;
      }

      // Reached only once both lookups succeed; the cast fails with ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ListitemPagePreviewBinding((ConstraintLayout) rootView, imageViewPage,
          textViewPageName);
    }
    // getResourceName renders the ID as package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
