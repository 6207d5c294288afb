/*
 * Binds the create-task screen, whose root is a FrameLayout holding create and edit buttons, a
 * RecyclerView, a toolbar and an included loading layout. inflate produces the
 * activity_create_task tree and passes it to bind, which resolves each id and builds the binding
 * only when all of them are present. The included layout is not stored as a plain view: bind wraps
 * it in its own LayoutLoadingBinding, and that binding is what viewLoading holds.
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
import com.google.android.material.button.MaterialButton;

/**
 * View binding for activity_create_task: typed references to the views of that layout.
 * All of them are required.
 */
public final class ActivityCreateTaskBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that class, and a root of any other class
   * throws there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonCreate;

  @NonNull
  public final MaterialButton buttonEdit;

  @NonNull
  public final RecyclerView listCreateTask;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the binding built from the view found under the viewLoading id, not that view itself.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private ActivityCreateTaskBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton buttonCreate, @NonNull MaterialButton buttonEdit,
      @NonNull RecyclerView listCreateTask, @NonNull Toolbar toolbar,
      @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.buttonCreate = buttonCreate;
    this.buttonEdit = buttonEdit;
    this.listCreateTask = listCreateTask;
    this.toolbar = toolbar;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root stays detached, and no layout params from a container are
    // applied.
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ActivityCreateTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.activity_create_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateTaskBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
      id = R.id.buttonCreate;
      MaterialButton buttonCreate = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreate == null) {
        break missingId;
      }

      id = R.id.buttonEdit;
      MaterialButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.listCreateTask;
      RecyclerView listCreateTask = ViewBindings.findChildViewById(rootView, id);
      if (listCreateTask == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Looked up last. When it is missing, every other view was found, and the message names
      // viewLoading.
      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // Runs only after the null check above, so LayoutLoadingBinding.bind always receives a real
      // view.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      return new ActivityCreateTaskBinding((FrameLayout) rootView, buttonCreate, buttonEdit,
          listCreateTask, toolbar, binding_viewLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
