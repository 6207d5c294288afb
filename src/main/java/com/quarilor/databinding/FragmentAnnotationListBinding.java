/*
 * Binds the annotation list layout, which holds a list of annotations and an empty-state text
 * view. inflate builds the view tree and passes its root to bind, which requires both views and
 * throws for the first one missing. Both fields are therefore non-null on any instance. Choosing
 * which of the two views to show is left to the caller.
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

/**
 * Only bind creates instances, so both references have been found before a caller sees them.
 */
public final class FragmentAnnotationListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewAnnotations;

  @NonNull
  public final TextView textViewEmpty;

  private FragmentAnnotationListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewAnnotations, @NonNull TextView textViewEmpty) {
    this.rootView = rootView;
    this.recyclerViewAnnotations = recyclerViewAnnotations;
    this.textViewEmpty = textViewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnnotationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnnotationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params. Attachment happens when attachToParent is
    // true, and then parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_annotation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnnotationListBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id naming that view. If both views are missing, the list is
    // reported because it is checked first.
    missingId: {
      id = R.id.recyclerViewAnnotations;
      RecyclerView recyclerViewAnnotations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAnnotations == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type makes bind throw
      // ClassCastException.
      return new FragmentAnnotationListBinding((ConstraintLayout) rootView, recyclerViewAnnotations,
          textViewEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
