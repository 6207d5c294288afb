/*
 * Binds one attachment row in the task form, with a remove button, a file-type icon and a file
 * name label under a ConstraintLayout root. inflate builds the row detached, adds it to the parent
 * only when attachToParent is true, and binds the row's own root. bind resolves buttonRemove,
 * imageFileType and textFileName in that order. It throws with the resource name of the first one
 * missing.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

public final class ListItemCreateTaskAttachmentBinding implements ViewBinding {
  /**
   * Holds the row's own ConstraintLayout, never the parent, because inflate passes false for
   * attaching.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonRemove;

  @NonNull
  public final ImageView imageFileType;

  @NonNull
  public final TextView textFileName;

  private ListItemCreateTaskAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonRemove, @NonNull ImageView imageFileType,
      @NonNull TextView textFileName) {
    this.rootView = rootView;
    this.buttonRemove = buttonRemove;
    this.imageFileType = imageFileType;
    this.textFileName = textFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCreateTaskAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCreateTaskAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the row itself, which bind needs; addView below attaches it
    // when requested.
    View root = inflater.inflate(R.layout.list_item_create_task_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCreateTaskAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks here with id naming the failed view; for example, a missing
    // imageFileType leaves id at R.id.imageFileType.
    missingId: {
      id = R.id.buttonRemove;
      ImageButton buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.imageFileType;
      ImageView imageFileType = ViewBindings.findChildViewById(rootView, id);
      if (imageFileType == null) {
        break missingId;
      }

      id = R.id.textFileName;
      TextView textFileName = ViewBindings.findChildViewById(rootView, id);
      if (textFileName == null) {
        break missingId;
      }

      // The root is cast only when all three lookups succeed; a non-ConstraintLayout root throws
      // ClassCastException here.
      return new ListItemCreateTaskAttachmentBinding((ConstraintLayout) rootView, buttonRemove,
          imageFileType, textFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
