/*
 * Inflates or binds the document menu layout and keeps typed references to its six text entries
 * and the divider image. inflate builds the view tree and passes its root to bind, the single way
 * the private constructor is called. bind checks all seven children as required, in declaration
 * order, and stops at the first one not found. Callers therefore either get a binding with every
 * field set or an exception naming the missing child. Nothing here decides what each entry does or
 * whether it is shown; the class only hands out the views.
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

public final class FragmentDocumentMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewDelete;

  @NonNull
  public final TextView textViewDeleteFromBinder;

  @NonNull
  public final TextView textViewDetails;

  @NonNull
  public final TextView textViewDownload;

  @NonNull
  public final TextView textViewEdit;

  @NonNull
  public final TextView textViewView;

  /**
   * Typed as an ImageView, so the child with this id must be an ImageView for the lookup's
   * assignment to succeed.
   */
  @NonNull
  public final ImageView viewDividerDelete;

  private FragmentDocumentMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewDelete, @NonNull TextView textViewDeleteFromBinder,
      @NonNull TextView textViewDetails, @NonNull TextView textViewDownload,
      @NonNull TextView textViewEdit, @NonNull TextView textViewView,
      @NonNull ImageView viewDividerDelete) {
    this.rootView = rootView;
    this.textViewDelete = textViewDelete;
    this.textViewDeleteFromBinder = textViewDeleteFromBinder;
    this.textViewDetails = textViewDetails;
    this.textViewDownload = textViewDownload;
    this.textViewEdit = textViewEdit;
    this.textViewView = textViewView;
    this.viewDividerDelete = viewDividerDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflater matching layout params without attaching the view; the view is
    // added only when attachToParent is true, and a null parent then cannot be used.
    View root = inflater.inflate(R.layout.fragment_document_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order and the block exits on the first miss; a layout lacking both
      // textViewEdit and viewDividerDelete reports only textViewEdit, since it is checked fifth
      // and the seventh check is never reached.
      id = R.id.textViewDelete;
      TextView textViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (textViewDelete == null) {
        break missingId;
      }

      id = R.id.textViewDeleteFromBinder;
      TextView textViewDeleteFromBinder = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeleteFromBinder == null) {
        break missingId;
      }

      id = R.id.textViewDetails;
      TextView textViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetails == null) {
        break missingId;
      }

      id = R.id.textViewDownload;
      TextView textViewDownload = ViewBindings.findChildViewById(rootView, id);
      if (textViewDownload == null) {
        break missingId;
      }

      id = R.id.textViewEdit;
      TextView textViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (textViewEdit == null) {
        break missingId;
      }

      id = R.id.textViewView;
      TextView textViewView = ViewBindings.findChildViewById(rootView, id);
      if (textViewView == null) {
        break missingId;
      }

      id = R.id.viewDividerDelete;
      // The last required check; reaching the constructor below means all seven lookups returned
      // non-null.
      ImageView viewDividerDelete = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerDelete == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout, and the seven
      // children are passed in the same order as the constructor's parameters.
      return new FragmentDocumentMenuBinding((ConstraintLayout) rootView, textViewDelete,
          textViewDeleteFromBinder, textViewDetails, textViewDownload, textViewEdit, textViewView,
          viewDividerDelete);
    }
    // id was assigned just before the failed lookup, so it names that view; for example, a missing
    // textViewDownload gives a message ending in id/textViewDownload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
