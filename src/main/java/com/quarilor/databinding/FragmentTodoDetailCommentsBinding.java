/*
 * Holds typed references to the views of the fragment_todo_detail_comments layout, including the
 * comment input, its post and cancel buttons, the comment list and the error text. Both inflate
 * overloads inflate the layout unattached, optionally add it to the parent, and then call bind.
 * bind finds each required ID under the root in declaration order, wraps the loading child in a
 * LayoutLoadingBinding, and throws a NullPointerException naming the first ID it cannot find.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * References are fixed when bind runs and are never refreshed afterwards.
 */
public final class FragmentTodoDetailCommentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonPost;

  @NonNull
  public final TextInputEditText editTextComment;

  @NonNull
  public final TextInputLayout inputLayoutComment;

  /**
   * Not searched by ID; bind fills it by casting the root, so it and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final RecyclerView recyclerComments;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final View viewDividerComment;

  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private FragmentTodoDetailCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonPost,
      @NonNull TextInputEditText editTextComment, @NonNull TextInputLayout inputLayoutComment,
      @NonNull ConstraintLayout layoutRoot, @NonNull RecyclerView recyclerComments,
      @NonNull TextView textViewError, @NonNull View viewDividerComment,
      @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonPost = buttonPost;
    this.editTextComment = editTextComment;
    this.inputLayoutComment = inputLayoutComment;
    this.layoutRoot = layoutRoot;
    this.recyclerComments = recyclerComments;
    this.textViewError = textViewError;
    this.viewDividerComment = viewDividerComment;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodoDetailCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodoDetailCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of the parent; parent must
    // be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_todo_detail_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodoDetailCommentsBinding bind(@NonNull View rootView) {
    int id;
    // Each missing lookup breaks to the error path with id still naming the view being sought;
    // only a complete set of views reaches the return inside the block.
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonPost;
      Button buttonPost = ViewBindings.findChildViewById(rootView, id);
      if (buttonPost == null) {
        break missingId;
      }

      id = R.id.editTextComment;
      TextInputEditText editTextComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextComment == null) {
        break missingId;
      }

      id = R.id.inputLayoutComment;
      TextInputLayout inputLayoutComment = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutComment == null) {
        break missingId;
      }

      // Cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-ID error.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.recyclerComments;
      RecyclerView recyclerComments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerComments == null) {
        break missingId;
      }

      id = R.id.textViewError;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.viewDividerComment;
      View viewDividerComment = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerComment == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // The included loading view is wrapped in its own binding, which requires it to be a
      // FrameLayout.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      return new FragmentTodoDetailCommentsBinding((ConstraintLayout) rootView, buttonCancel,
          buttonPost, editTextComment, inputLayoutComment, layoutRoot, recyclerComments, textViewError,
          viewDividerComment, binding_viewLoading);
    }
    // For example, if editTextComment is absent, id equals R.id.editTextComment when the block is
    // left, and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
