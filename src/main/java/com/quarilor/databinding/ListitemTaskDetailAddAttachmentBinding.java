/*
 * Binds a layout that is a single MaterialButton with no children, exposing it both as the root
 * and as buttonAddAttachment. The inflate overloads hand the inflated view to bind, which does no
 * ID lookup and only checks for null and casts.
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

public final class ListitemTaskDetailAddAttachmentBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton buttonAddAttachment;

  private ListitemTaskDetailAddAttachmentBinding(@NonNull MaterialButton rootView,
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
  public static ListitemTaskDetailAddAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTaskDetailAddAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_task_detail_add_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTaskDetailAddAttachmentBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts and be stored in the non-null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button is the root itself, so both fields refer to the same object; a root of another
    // type throws ClassCastException here.
    MaterialButton buttonAddAttachment = (MaterialButton) rootView;

    return new ListitemTaskDetailAddAttachmentBinding((MaterialButton) rootView,
        buttonAddAttachment);
  }
}
