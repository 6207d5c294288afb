/*
 * Binds a comment input row whose root is a TextInputLayout wrapping one TextInputEditText.
 * Inflation goes through bind, which finds the edit text by ID and builds the binding. If the edit
 * text is absent, bind throws a NullPointerException naming its ID.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ListitemTaskDetailCommentBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText editTextComment;

  private ListitemTaskDetailCommentBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText editTextComment) {
    this.rootView = rootView;
    this.editTextComment = editTextComment;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTaskDetailCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTaskDetailCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching, when requested, is done by addView,
    // so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.listitem_task_detail_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTaskDetailCommentBinding bind(@NonNull View rootView) {
    // Looks up the child view; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.editTextComment;
      TextInputEditText editTextComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextComment == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a TextInputLayout; it
      // runs only after the child lookup has succeeded.
      return new ListitemTaskDetailCommentBinding((TextInputLayout) rootView, editTextComment);
    }
    // Resolves the numeric ID to its package:type/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
