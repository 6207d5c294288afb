/*
 * Inflates or binds the layout of the contacts list grouped by organisation and keeps typed
 * references to its list, empty-state text and error text. Both inflate overloads end in bind,
 * which is also usable on its own for a root that is already inflated. bind looks up each required
 * child once, in declaration order, and builds the binding through the private constructor only
 * after all three are found. A missing child ends bind with an exception that carries its resource
 * name, so callers never see a binding with a null field.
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

public final class FragmentContactsByOrganisationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewContacts;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewError;

  private FragmentContactsByOrganisationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewContacts, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewError) {
    this.rootView = rootView;
    this.recyclerViewContacts = recyclerViewContacts;
    this.textViewEmpty = textViewEmpty;
    this.textViewError = textViewError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsByOrganisationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsByOrganisationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation without being attached; attaching happens
    // only if attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_contacts_by_organisation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsByOrganisationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recyclerViewContacts;
      RecyclerView recyclerViewContacts = ViewBindings.findChildViewById(rootView, id);
      // A break here leaves id equal to R.id.recyclerViewContacts, so the later two lookups are
      // skipped and the error names the list.
      if (recyclerViewContacts == null) {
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

      // The root must be a ConstraintLayout for this cast to succeed; bind checks nothing about
      // the root beyond that.
      return new FragmentContactsByOrganisationBinding((ConstraintLayout) rootView,
          recyclerViewContacts, textViewEmpty, textViewError);
    }
    // For example, if textViewEmpty is absent, the block exits after the second lookup and the
    // message ends in id/textViewEmpty, since getResourceName returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
