/*
 * Wraps the root of the add-annotation screen and exposes its seven required children, one of them
 * as a nested loading binding. Both inflate methods end in bind, which looks up every child by id
 * and throws a NullPointerException naming the first absent id, so a built instance never holds a
 * null field.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.quarilor.views.ShapeOverlayView;
import com.moagrius.tileview.TileView;

/**
 * A view binding for the activity_add_annotation layout that creates the type-safe references
 * to the layout views.
 */
public final class ActivityAddAnnotationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final EditText editTextSubject;

  @NonNull
  public final Group groupContent;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final TileView tileView;

  /**
   * Holds the nested binding for the loading include rather than its raw view, so the include's
   * own children are reached through it.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  @NonNull
  public final ShapeOverlayView viewShapeOverlay;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityAddAnnotationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull EditText editTextSubject,
      @NonNull Group groupContent, @NonNull TextView textViewError, @NonNull TileView tileView,
      @NonNull LayoutLoadingBinding viewLoading, @NonNull ShapeOverlayView viewShapeOverlay) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.editTextSubject = editTextSubject;
    this.groupContent = groupContent;
    this.textViewError = textViewError;
    this.tileView = tileView;
    this.viewLoading = viewLoading;
    this.viewShapeOverlay = viewShapeOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAnnotationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached, ready for the
    // caller to place, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAnnotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the root itself below, while passing parent
    // still lets the inflater build matching layout params. With attachToParent true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_add_annotation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAnnotationBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the view that was not
    // found. The steps run in field order, so only the first missing id is reported.
    missingId: {
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.editTextSubject;
      EditText editTextSubject = ViewBindings.findChildViewById(rootView, id);
      if (editTextSubject == null) {
        break missingId;
      }

      id = R.id.groupContent;
      Group groupContent = ViewBindings.findChildViewById(rootView, id);
      if (groupContent == null) {
        break missingId;
      }

      id = R.id.textViewError;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.tileView;
      TileView tileView = ViewBindings.findChildViewById(rootView, id);
      if (tileView == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      id = R.id.viewShapeOverlay;
      ShapeOverlayView viewShapeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewShapeOverlay == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new ActivityAddAnnotationBinding((ConstraintLayout) rootView, buttonClose,
          editTextSubject, groupContent, textViewError, tileView, binding_viewLoading,
          viewShapeOverlay);
    }
    // Reached only by a break; getResourceName turns the numeric id into its resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
