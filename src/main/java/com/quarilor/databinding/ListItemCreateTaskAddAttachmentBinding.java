/*
 * Binds a row whose root view is itself the add-attachment button, so there are no child lookups.
 * inflate creates the row unattached, optionally adds it to the parent, and binds it. bind wraps
 * the root, so rootView and buttonAddAttachment are the same object.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quarilor.R;
import com.google.android.material.button.MaterialButton;

public final class ListItemCreateTaskAddAttachmentBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton buttonAddAttachment;

  private ListItemCreateTaskAddAttachmentBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton buttonAddAttachment) {
    this.rootView = rootView;
    this.buttonAddAttachment = buttonAddAttachment;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCreateTaskAddAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCreateTaskAddAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_create_task_add_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCreateTaskAddAttachmentBinding bind(@NonNull View rootView) {
    // With no child lookup there is no missing-ID path, so a null root is rejected explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button is the root; a root of another type throws ClassCastException.
    MaterialButton buttonAddAttachment = (MaterialButton) rootView;

    return new ListItemCreateTaskAddAttachmentBinding((MaterialButton) rootView,
        buttonAddAttachment);
  }
}
