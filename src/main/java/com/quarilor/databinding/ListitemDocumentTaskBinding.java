/*
 * Binds a document task row, a MaterialCardView holding overdue and task icons plus name and
 * details text, to typed fields. inflate loads the row layout without attaching it through the
 * inflater and passes the root to bind. bind finds the four children by ID, all of them required,
 * and throws a NullPointerException naming the first one missing.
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

public final class ListitemDocumentTaskBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Required by bind, so the layout must always contain this view.
   */
  @NonNull
  public final ImageView imageViewOverdue;

  @NonNull
  public final ImageView imageViewTaskIcon;

  @NonNull
  public final TextView textViewDetails;

  @NonNull
  public final TextView textViewName;

  private ListitemDocumentTaskBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageViewOverdue, @NonNull ImageView imageViewTaskIcon,
      @NonNull TextView textViewDetails, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.imageViewOverdue = imageViewOverdue;
    this.imageViewTaskIcon = imageViewTaskIcon;
    this.textViewDetails = textViewDetails;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDocumentTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDocumentTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the card rather than the parent.
    // Attachment then happens through addView only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_document_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDocumentTaskBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing required view.
    int id;
    missingId: {
      // Lookups run in field order, and id holds the ID of the view currently being sought so the
      // failure message can report it. For example, a layout lacking textViewDetails fails after
      // both icons have been found.
      id = R.id.imageViewOverdue;
      ImageView imageViewOverdue = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOverdue == null) {
        break missingId;
      }

      id = R.id.imageViewTaskIcon;
      ImageView imageViewTaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTaskIcon == null) {
        break missingId;
      }

      id = R.id.textViewDetails;
      TextView textViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetails == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      return new ListitemDocumentTaskBinding((MaterialCardView) rootView, imageViewOverdue,
          imageViewTaskIcon, textViewDetails, textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
