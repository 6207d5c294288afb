/*
 * Binds the fragment_recent_documents layout, whose root ConstraintLayout contains a documents
 * RecyclerView, a SwipeRefreshLayout, empty and error TextViews and an included loading view
 * exposed as a LayoutLoadingBinding. inflate creates the tree and calls bind. bind checks the five
 * children one after another and stops at the first absent id. Only when all five are present does
 * it build the holder through the private constructor, with the root cast to ConstraintLayout.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

public final class FragmentRecentDocumentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewDocuments;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshDocuments;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private FragmentRecentDocumentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewDocuments,
      @NonNull SwipeRefreshLayout swipeRefreshDocuments, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewError, @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.recyclerViewDocuments = recyclerViewDocuments;
    this.swipeRefreshDocuments = swipeRefreshDocuments;
    this.textViewEmpty = textViewEmpty;
    this.textViewError = textViewError;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and without attaching, so the returned root has no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recent_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentDocumentsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing. With both the
      // RecyclerView and the SwipeRefreshLayout absent, only the RecyclerView's id appears in the
      // exception.
      id = R.id.recyclerViewDocuments;
      RecyclerView recyclerViewDocuments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDocuments == null) {
        break missingId;
      }

      id = R.id.swipeRefreshDocuments;
      // Both this lookup and the RecyclerView's search the whole tree below rootView. The
      // RecyclerView is therefore found whether or not it sits inside the refresh layout.
      SwipeRefreshLayout swipeRefreshDocuments = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshDocuments == null) {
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

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      // The cast assumes the root is a ConstraintLayout. A tree passed to bind directly with
      // another root type throws ClassCastException here, even when every child was found.
      return new FragmentRecentDocumentsBinding((ConstraintLayout) rootView, recyclerViewDocuments,
          swipeRefreshDocuments, textViewEmpty, textViewError, binding_viewLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
