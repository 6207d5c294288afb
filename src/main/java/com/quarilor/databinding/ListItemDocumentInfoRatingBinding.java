/*
 * Provides typed access to the title text and the AppCompatRatingBar in the rating card layout.
 * The inflate overloads create the view tree and defer to bind, which checks that both children
 * are present before building the holder around the MaterialCardView root.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.card.MaterialCardView;

public final class ListItemDocumentInfoRatingBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final AppCompatRatingBar viewRatingBar;

  private ListItemDocumentInfoRatingBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView textTitle, @NonNull AppCompatRatingBar viewRatingBar) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.viewRatingBar = viewRatingBar;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentInfoRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentInfoRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by the inflater, and needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.list_item_document_info_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentInfoRatingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.viewRatingBar;
      // findChildViewById is generic, so the assignment fixes the result type. A view with this ID
      // of another type would throw ClassCastException here.
      AppCompatRatingBar viewRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (viewRatingBar == null) {
        break missingId;
      }

      return new ListItemDocumentInfoRatingBinding((MaterialCardView) rootView, textTitle,
          viewRatingBar);
    }
    // Reached only after a break, with id holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
