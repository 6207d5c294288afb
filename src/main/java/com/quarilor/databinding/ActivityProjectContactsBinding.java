/*
 * Binds the project contacts screen: a FrameLayout root with a Material text input for searching,
 * a RecyclerView of contacts, a toolbar and an included loading layout. inflate creates the
 * activity_project_contacts tree and forwards it to bind. bind resolves each id, wraps the loading
 * view in LayoutLoadingBinding and builds the binding only when nothing is missing.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * View binding for activity_project_contacts: typed references to the views of that layout.
 * All of them are required.
 */
public final class ActivityProjectContactsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText inputSearch;

  @NonNull
  public final RecyclerView listContacts;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private ActivityProjectContactsBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText inputSearch, @NonNull RecyclerView listContacts,
      @NonNull Toolbar toolbar, @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.inputSearch = inputSearch;
    this.listContacts = listContacts;
    this.toolbar = toolbar;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is returned detached.
   */
  @NonNull
  public static ActivityProjectContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false, because addView is called on it
   * otherwise.
   */
  @NonNull
  public static ActivityProjectContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.activity_project_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectContactsBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
      id = R.id.inputSearch;
      // The assignment casts the found view to TextInputEditText. A view of another class under
      // this id throws ClassCastException instead of being reported as missing.
      TextInputEditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.listContacts;
      RecyclerView listContacts = ViewBindings.findChildViewById(rootView, id);
      if (listContacts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Checked last, so if it fails, every other view was already found.
      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // The constructor receives this nested binding, not the raw view.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      // Casts the root to FrameLayout, so a root of any other class throws ClassCastException
      // here.
      return new ActivityProjectContactsBinding((FrameLayout) rootView, inputSearch, listContacts,
          toolbar, binding_viewLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
