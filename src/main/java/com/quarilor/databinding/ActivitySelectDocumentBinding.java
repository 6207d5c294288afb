/*
 * Gives typed access to the views of activity_select_document, presumably a document list with
 * empty and error texts, a toolbar and a loading overlay. inflate creates the tree and always
 * delegates to bind, which checks every required id under the root and builds the instance only if
 * all of them are present. The included loading layout becomes a LayoutLoadingBinding. Instances
 * are immutable: every field is final and set once by the private constructor.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

/**
 * View binding for activity_select_document: typed references to the views of that layout.
 * All of them are required.
 */
public final class ActivitySelectDocumentBinding implements ViewBinding {
  /**
   * The layout root as a ConstraintLayout, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listDocuments;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A nested binding created from the included loading view, not the view itself.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private ActivitySelectDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listDocuments, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewError, @NonNull Toolbar toolbar,
      @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.listDocuments = listDocuments;
    this.textViewEmpty = textViewEmpty;
    this.textViewError = textViewError;
    this.toolbar = toolbar;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.activity_select_document, parent, false);
    // Calling this with attachToParent true and a null parent fails at addView, so the two
    // arguments must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectDocumentBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
      // listDocuments is checked first; if it and textViewError are both missing, the exception
      // names listDocuments, because the block is left at the first failure.
      id = R.id.listDocuments;
      RecyclerView listDocuments = ViewBindings.findChildViewById(rootView, id);
      if (listDocuments == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textViewError;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // Only runs once the included view is known to exist, so the nested bind never receives
      // null.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      // The cast is reached only after every lookup passed, and it throws ClassCastException if
      // bind was given a root of another type.
      return new ActivitySelectDocumentBinding((ConstraintLayout) rootView, listDocuments,
          textViewEmpty, textViewError, toolbar, binding_viewLoading);
    }
    // The resource name is looked up only on failure, so successful binds never touch Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
