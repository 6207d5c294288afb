/*
 * Binds the fragment_recent_document_search layout: a root ConstraintLayout holding a documents
 * RecyclerView, empty and error TextViews, and an included loading view wrapped as a
 * LayoutLoadingBinding. The inflate overloads create the tree and hand it to bind. bind resolves
 * each required child in a fixed order and either returns a fully populated holder or throws,
 * naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

public final class FragmentRecentDocumentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewDocuments;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private FragmentRecentDocumentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewDocuments, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewError, @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.recyclerViewDocuments = recyclerViewDocuments;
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
  public static FragmentRecentDocumentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentDocumentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recent_document_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentDocumentSearchBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.recyclerViewDocuments;
      // findChildViewById is generic, so a view found under this id but of another type fails with
      // a ClassCastException at this assignment instead of reaching the null check.
      RecyclerView recyclerViewDocuments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDocuments == null) {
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
      // The included view is looked up as a plain View and only checked for presence. The next
      // step hands it to LayoutLoadingBinding.bind, and that resulting holder, not the raw View,
      // is what this class stores in viewLoading.
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      return new FragmentRecentDocumentSearchBinding((ConstraintLayout) rootView,
          recyclerViewDocuments, textViewEmpty, textViewError, binding_viewLoading);
    }
    // This is reached only by a break, so id still holds the last id assigned, which is the
    // missing one. For example, if textViewEmpty is absent, the message names that resource and
    // the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
