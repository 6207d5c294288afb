/*
 * Binds a comment row of the to-do detail screen: a ConstraintLayout with an avatar image, author,
 * comment text and date. Both inflate overloads inflate listitem_todo_detail_comments_comment and
 * call bind, which finds all four children by ID and builds the binding. The constructor only
 * stores what bind found. A missing child makes bind throw a NullPointerException naming it
 * instead of returning a binding.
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

public final class ListitemTodoDetailCommentsCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the same resource ID as the avatar in the task detail option row.
   */
  @NonNull
  public final ImageView imageViewAvatar;

  @NonNull
  public final TextView textViewAuthor;

  @NonNull
  public final TextView textViewComment;

  @NonNull
  public final TextView textViewDate;

  private ListitemTodoDetailCommentsCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewAvatar, @NonNull TextView textViewAuthor,
      @NonNull TextView textViewComment, @NonNull TextView textViewDate) {
    this.rootView = rootView;
    this.imageViewAvatar = imageViewAvatar;
    this.textViewAuthor = textViewAuthor;
    this.textViewComment = textViewComment;
    this.textViewDate = textViewDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTodoDetailCommentsCommentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTodoDetailCommentsCommentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout parameters. Attachment is left to the following check,
    // so the row, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.listitem_todo_detail_comments_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTodoDetailCommentsCommentBinding bind(@NonNull View rootView) {
    // Looks up the child views; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The four lookups run in this order. For example, if only textViewDate is absent, three
      // lookups succeed and the fourth break reports textViewDate.
      id = R.id.imageViewAvatar;
      ImageView imageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAvatar == null) {
        break missingId;
      }

      id = R.id.textViewAuthor;
      TextView textViewAuthor = ViewBindings.findChildViewById(rootView, id);
      if (textViewAuthor == null) {
        break missingId;
      }

      id = R.id.textViewComment;
      TextView textViewComment = ViewBindings.findChildViewById(rootView, id);
      if (textViewComment == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ListitemTodoDetailCommentsCommentBinding((ConstraintLayout) rootView, imageViewAvatar,
          textViewAuthor, textViewComment, textViewDate);
    }
    // Converts the failed ID to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
