/*
 * Exposes the views of fragment_folder, a ConstraintLayout with an add button, a document list
 * inside a pull-to-refresh container, empty and error texts, the loading layout and a shadow view.
 * The inflate overloads only inflate and optionally attach; all validation happens in bind. bind
 * looks up the seven ids in field order and nests a LayoutLoadingBinding for the loading include.
 * It throws a NullPointerException naming the first absent id, or passes all results to the
 * private constructor.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding for fragment_folder: typed references to the views of that layout.
 * All of them are required.
 */
public final class FragmentFolderBinding implements ViewBinding {
  /**
   * The root ConstraintLayout; only getRoot exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton buttonAdd;

  @NonNull
  public final RecyclerView recyclerViewDocuments;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshDocuments;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewError;

  /**
   * A nested binding created from the included loading view, not the raw view.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  /**
   * Typed as plain View, so any view class placed under this id passes the lookup.
   */
  @NonNull
  public final View viewToolbarShadow;

  private FragmentFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton buttonAdd, @NonNull RecyclerView recyclerViewDocuments,
      @NonNull SwipeRefreshLayout swipeRefreshDocuments, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewError, @NonNull LayoutLoadingBinding viewLoading,
      @NonNull View viewToolbarShadow) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.recyclerViewDocuments = recyclerViewDocuments;
    this.swipeRefreshDocuments = swipeRefreshDocuments;
    this.textViewEmpty = textViewEmpty;
    this.textViewError = textViewError;
    this.viewLoading = viewLoading;
    this.viewToolbarShadow = viewToolbarShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root has no parent until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.fragment_folder, parent, false);
    // A null parent together with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFolderBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
      // Field order decides the report: with buttonAdd and textViewError both missing, the message
      // names buttonAdd.
      id = R.id.buttonAdd;
      FloatingActionButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.recyclerViewDocuments;
      // The generic result is cast on assignment, so a different view class under this id throws
      // ClassCastException rather than breaking out.
      RecyclerView recyclerViewDocuments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDocuments == null) {
        break missingId;
      }

      id = R.id.swipeRefreshDocuments;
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
      // The nested binding is built before viewToolbarShadow is checked, so a missing shadow view
      // discards an already created LayoutLoadingBinding and still throws below.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      id = R.id.viewToolbarShadow;
      View viewToolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewToolbarShadow == null) {
        break missingId;
      }

      // The arguments must follow the constructor's order; textViewEmpty and textViewError share a
      // type, so swapping them would still compile.
      return new FragmentFolderBinding((ConstraintLayout) rootView, buttonAdd,
          recyclerViewDocuments, swipeRefreshDocuments, textViewEmpty, textViewError,
          binding_viewLoading, viewToolbarShadow);
    }
    // Reached only through a break; id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
