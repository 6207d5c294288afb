/*
 * Inflates or binds the layout of the contacts list sorted by order and keeps typed references to
 * its list, empty-state text and error text. inflate builds the view tree and passes its root to
 * bind. bind looks up the three required children in turn, and only when all are found does it
 * call the private constructor. The first absent child ends bind with an exception that names it,
 * so a binding never holds a null reference.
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

public final class FragmentContactsByOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewContacts;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewError;

  private FragmentContactsByOrderBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentContactsByOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsByOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only to obtain matching layout params; attaching is deferred to the check
    // below, where a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_contacts_by_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsByOrderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recyclerViewContacts;
      RecyclerView recyclerViewContacts = ViewBindings.findChildViewById(rootView, id);
      // Checked first, so if this list is absent the error names it even when the two text views
      // are also missing.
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

      // Casting here fixes the root type: a layout whose top element is not a ConstraintLayout
      // fails with ClassCastException, not with the missing-view message.
      return new FragmentContactsByOrderBinding((ConstraintLayout) rootView, recyclerViewContacts,
          textViewEmpty, textViewError);
    }
    // id holds the value set just before the failed lookup; with only textViewError absent, it
    // still equals R.id.textViewError when the block exits after the third check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
