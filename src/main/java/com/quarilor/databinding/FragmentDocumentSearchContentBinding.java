/*
 * Inflates or binds the document search content layout and keeps typed references to its results
 * list, empty-state text, error text and included loading layout. inflate builds the view tree and
 * passes the root to bind. bind looks up the four required children in order and wraps the loading
 * child in a LayoutLoadingBinding. The first child that is missing ends bind with an exception, so
 * a returned binding always has every field set. Fields are final and are set once by the private
 * constructor.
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

public final class FragmentDocumentSearchContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewDocuments;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewError;

  /**
   * Built by LayoutLoadingBinding.bind from the child found under R.id.viewLoading, so callers get
   * that nested binding rather than a bare View.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private FragmentDocumentSearchContentBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentDocumentSearchContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentSearchContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params; adding to the parent is a separate step
    // that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_document_search_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentSearchContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recyclerViewDocuments;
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
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        // Breaking here skips the nested bind, so LayoutLoadingBinding.bind is called only with a
        // view that was actually found.
        break missingId;
      }
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      // The root must be a ConstraintLayout for this cast; the nested loading binding is passed in
      // place of the raw loading view.
      return new FragmentDocumentSearchContentBinding((ConstraintLayout) rootView,
          recyclerViewDocuments, textViewEmpty, textViewError, binding_viewLoading);
    }
    // The label is left with id set to the failed lookup; with recyclerViewDocuments present but
    // textViewEmpty absent, the message names textViewEmpty and the last two checks are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
