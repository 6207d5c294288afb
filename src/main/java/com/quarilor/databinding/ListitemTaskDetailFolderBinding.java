/*
 * Binds the folder row of the task detail screen, a ConstraintLayout with a preview image and a
 * folder name text. The inflate overloads pass the inflated root to bind. bind requires both
 * children and otherwise throws a NullPointerException naming the first one not found.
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

public final class ListitemTaskDetailFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the same resource ID as the preview image in the document row binding.
   */
  @NonNull
  public final ImageView imageViewDocumentPreview;

  @NonNull
  public final TextView textViewFolderName;

  private ListitemTaskDetailFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewDocumentPreview, @NonNull TextView textViewFolderName) {
    this.rootView = rootView;
    this.imageViewDocumentPreview = imageViewDocumentPreview;
    this.textViewFolderName = textViewFolderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTaskDetailFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTaskDetailFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that inflate returns the row itself; attachToParent then
    // decides whether addView is called.
    View root = inflater.inflate(R.layout.listitem_task_detail_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTaskDetailFolderBinding bind(@NonNull View rootView) {
    // Looks up the child views; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imageViewDocumentPreview;
      ImageView imageViewDocumentPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDocumentPreview == null) {
        break missingId;
      }

      // Reached only if the image was found; id is overwritten so that a break now reports the
      // folder name ID.
      id = R.id.textViewFolderName;
      TextView textViewFolderName = ViewBindings.findChildViewById(rootView, id);
      if (textViewFolderName == null) {
        break missingId;
      }

      return new ListitemTaskDetailFolderBinding((ConstraintLayout) rootView,
          imageViewDocumentPreview, textViewFolderName);
    }
    // Resolves the ID of the failed lookup to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
