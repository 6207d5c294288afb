/*
 * Exposes the views of a shape overlay: the shape view, four corner handle ImageViews, and four
 * Space views named for the handle edges. There is no standalone inflate here. The layout's views
 * are inflated straight into the given parent, and that parent becomes the binding's root. bind
 * then finds all nine children beneath that root in a fixed order and either returns a complete
 * binding or throws.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

public final class ViewShapeOverlayBinding implements ViewBinding {
  /**
   * Typed as plain View and never cast, since the root is whatever container the caller supplies
   * to inflate or bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Space spaceHandlesBottom;

  @NonNull
  public final Space spaceHandlesEnd;

  @NonNull
  public final Space spaceHandlesStart;

  @NonNull
  public final Space spaceHandlesTop;

  @NonNull
  public final ImageView viewHandleBottomEnd;

  @NonNull
  public final ImageView viewHandleBottomStart;

  @NonNull
  public final ImageView viewHandleTopEnd;

  @NonNull
  public final ImageView viewHandleTopStart;

  @NonNull
  public final View viewShape;

  private ViewShapeOverlayBinding(@NonNull View rootView,
      @NonNull Space spaceHandlesBottom, @NonNull Space spaceHandlesEnd,
      @NonNull Space spaceHandlesStart, @NonNull Space spaceHandlesTop,
      @NonNull ImageView viewHandleBottomEnd, @NonNull ImageView viewHandleBottomStart,
      @NonNull ImageView viewHandleTopEnd, @NonNull ImageView viewHandleTopStart,
      @NonNull View viewShape) {
    this.rootView = rootView;
    this.spaceHandlesBottom = spaceHandlesBottom;
    this.spaceHandlesEnd = spaceHandlesEnd;
    this.spaceHandlesStart = spaceHandlesStart;
    this.spaceHandlesTop = spaceHandlesTop;
    this.viewHandleBottomEnd = viewHandleBottomEnd;
    this.viewHandleBottomStart = viewHandleBottomStart;
    this.viewHandleTopEnd = viewHandleTopEnd;
    this.viewHandleTopStart = viewHandleTopStart;
    this.viewShape = viewShape;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShapeOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // With no container there is nothing to inflate into or bind against, so a null parent fails
    // at once with an explicit NullPointerException.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, and its return value is
    // ignored because parent itself is bound next. Lookups walk parent's children in index order,
    // so if parent already holds a view with one of these ids, that earlier view is the one bound.
    inflater.inflate(R.layout.view_shape_overlay, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewShapeOverlayBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then names that view.
    int id;
    // The Spaces are checked first, then the handles from bottom-end to top-start, then viewShape.
    // When several views are missing, the earliest in this order is reported: missing
    // spaceHandlesTop and viewShape reports spaceHandlesTop.
    missingId: {
      id = R.id.spaceHandlesBottom;
      Space spaceHandlesBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceHandlesBottom == null) {
        break missingId;
      }

      id = R.id.spaceHandlesEnd;
      Space spaceHandlesEnd = ViewBindings.findChildViewById(rootView, id);
      if (spaceHandlesEnd == null) {
        break missingId;
      }

      id = R.id.spaceHandlesStart;
      Space spaceHandlesStart = ViewBindings.findChildViewById(rootView, id);
      if (spaceHandlesStart == null) {
        break missingId;
      }

      id = R.id.spaceHandlesTop;
      Space spaceHandlesTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceHandlesTop == null) {
        break missingId;
      }

      id = R.id.viewHandleBottomEnd;
      ImageView viewHandleBottomEnd = ViewBindings.findChildViewById(rootView, id);
      if (viewHandleBottomEnd == null) {
        break missingId;
      }

      id = R.id.viewHandleBottomStart;
      ImageView viewHandleBottomStart = ViewBindings.findChildViewById(rootView, id);
      if (viewHandleBottomStart == null) {
        break missingId;
      }

      id = R.id.viewHandleTopEnd;
      ImageView viewHandleTopEnd = ViewBindings.findChildViewById(rootView, id);
      if (viewHandleTopEnd == null) {
        break missingId;
      }

      id = R.id.viewHandleTopStart;
      ImageView viewHandleTopStart = ViewBindings.findChildViewById(rootView, id);
      if (viewHandleTopStart == null) {
        break missingId;
      }

      id = R.id.viewShape;
      View viewShape = ViewBindings.findChildViewById(rootView, id);
      if (viewShape == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View containing all nine children is accepted.
      return new ViewShapeOverlayBinding(rootView, spaceHandlesBottom, spaceHandlesEnd,
          spaceHandlesStart, spaceHandlesTop, viewHandleBottomEnd, viewHandleBottomStart,
          viewHandleTopEnd, viewHandleTopStart, viewShape);
    }
    // The message carries the resource name rather than the raw integer, so the missing view can
    // be identified from the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
