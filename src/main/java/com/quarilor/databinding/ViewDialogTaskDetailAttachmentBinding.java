/*
 * Gives typed access to a layout rooted at a ConstraintLayout that holds two MaterialButtons,
 * buttonCamera and buttonDevice. Either inflate overload builds the root view and passes it to
 * bind. bind resolves both buttons by id and throws if either is absent, so a returned binding
 * always has both buttons set.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.button.MaterialButton;

public final class ViewDialogTaskDetailAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonCamera;

  @NonNull
  public final MaterialButton buttonDevice;

  private ViewDialogTaskDetailAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonCamera, @NonNull MaterialButton buttonDevice) {
    this.rootView = rootView;
    this.buttonCamera = buttonCamera;
    this.buttonDevice = buttonDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogTaskDetailAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogTaskDetailAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false only borrows the parent's layout params, and the view is added
    // afterwards. attachToParent true with a null parent therefore throws in addView.
    View root = inflater.inflate(R.layout.view_dialog_task_detail_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogTaskDetailAttachmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then names that view.
    int id;
    // buttonCamera is checked before buttonDevice, so when both are missing the exception names
    // buttonCamera.
    missingId: {
      id = R.id.buttonCamera;
      MaterialButton buttonCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonCamera == null) {
        break missingId;
      }

      id = R.id.buttonDevice;
      MaterialButton buttonDevice = ViewBindings.findChildViewById(rootView, id);
      if (buttonDevice == null) {
        break missingId;
      }

      // The root cast runs after both lookups, so a root that is not a ConstraintLayout but has
      // both buttons throws ClassCastException.
      return new ViewDialogTaskDetailAttachmentBinding((ConstraintLayout) rootView, buttonCamera,
          buttonDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
