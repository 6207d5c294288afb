/*
 * Binds the fragment_task_options_menu layout, exposing the delete and edit TextViews under its
 * root ConstraintLayout. inflate builds the tree and calls bind. bind finds the two children by
 * id, throws naming the first one that is absent, and otherwise wraps them with the root in a new
 * holder.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

public final class FragmentTaskOptionsMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textEdit;

  private FragmentTaskOptionsMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textDelete, @NonNull TextView textEdit) {
    this.rootView = rootView;
    this.textDelete = textDelete;
    this.textEdit = textEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskOptionsMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskOptionsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding the view is left to the explicit
    // addView, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_task_options_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskOptionsMenuBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.textDelete;
      TextView textDelete = ViewBindings.findChildViewById(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.textEdit;
      TextView textEdit = ViewBindings.findChildViewById(rootView, id);
      if (textEdit == null) {
        break missingId;
      }

      // Reached only when both views were found. The root is cast here, so a root that is not a
      // ConstraintLayout fails at this point.
      return new FragmentTaskOptionsMenuBinding((ConstraintLayout) rootView, textDelete, textEdit);
    }
    // id still holds the value set just before the failed lookup, so this resolves the resource
    // name of R.id.textDelete or R.id.textEdit for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
