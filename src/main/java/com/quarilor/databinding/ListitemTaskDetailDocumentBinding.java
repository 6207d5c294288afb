/*
 * Binds the document row of the task detail screen: a ConstraintLayout root with a preview image,
 * a details text and a name text. Both inflate overloads inflate listitem_task_detail_document and
 * call bind. bind looks up the three children in order and passes them, with the cast root, to the
 * private constructor. A missing child stops the lookups and yields a NullPointerException naming
 * it, so bind never returns a partly filled binding.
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

public final class ListitemTaskDetailDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewDocumentPreview;

  @NonNull
  public final TextView textViewDocumentDetails;

  @NonNull
  public final TextView textViewDocumentName;

  private ListitemTaskDetailDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewDocumentPreview, @NonNull TextView textViewDocumentDetails,
      @NonNull TextView textViewDocumentName) {
    this.rootView = rootView;
    this.imageViewDocumentPreview = imageViewDocumentPreview;
    this.textViewDocumentDetails = textViewDocumentDetails;
    this.textViewDocumentName = textViewDocumentName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTaskDetailDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root receives no layout parameters from a container, which
    // matters if it is later added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTaskDetailDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_task_detail_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTaskDetailDocumentBinding bind(@NonNull View rootView) {
    // Looks up the child views; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The order of lookups decides which ID is reported: if the preview image is missing, the
      // details and name texts are never searched.
      id = R.id.imageViewDocumentPreview;
      ImageView imageViewDocumentPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDocumentPreview == null) {
        break missingId;
      }

      id = R.id.textViewDocumentDetails;
      TextView textViewDocumentDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewDocumentDetails == null) {
        break missingId;
      }

      id = R.id.textViewDocumentName;
      TextView textViewDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDocumentName == null) {
        break missingId;
      }

      // All three child references are non-null here, since every lookup above was checked. The
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ListitemTaskDetailDocumentBinding((ConstraintLayout) rootView,
          imageViewDocumentPreview, textViewDocumentDetails, textViewDocumentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
