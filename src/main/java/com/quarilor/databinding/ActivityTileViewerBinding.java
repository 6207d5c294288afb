/*
 * Wraps the tile viewer layout's view tree in one object, so callers reach its views through
 * fields instead of repeated lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks each child up once, throws if a required view is missing, and otherwise
 * stores every reference in final fields. Only the content frame and the toolbar are required. The
 * sidebar buttons, divider, loading layout and sidebar scroll view may be absent, so those fields
 * can be null and must be checked before use.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.quarilor.views.SidebarButton;

/**
 * The constructor is private, so an instance is only created by bind, directly or through inflate.
 * Its references never change after that.
 */
public final class ActivityTileViewerBinding implements ViewBinding {
  /**
   * This is the root passed to bind and returned by getRoot. It must be a ConstraintLayout, or the
   * cast in bind throws.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final SidebarButton buttonAnnotations;

  @Nullable
  public final SidebarButton buttonDelete;

  @Nullable
  public final SidebarButton buttonDownload;

  @Nullable
  public final SidebarButton buttonInfo;

  @Nullable
  public final SidebarButton buttonTasks;

  @Nullable
  public final SidebarButton buttonViewer;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final Toolbar toolbar;

  @Nullable
  public final View viewDivider;

  /**
   * This is a nested binding built from the view found under the viewLoading id. It is null when
   * no such view exists, rather than causing a failure.
   */
  @Nullable
  public final LayoutLoadingBinding viewLoading;

  @Nullable
  public final ScrollView viewSidebar;

  private ActivityTileViewerBinding(@NonNull ConstraintLayout rootView,
      @Nullable SidebarButton buttonAnnotations, @Nullable SidebarButton buttonDelete,
      @Nullable SidebarButton buttonDownload, @Nullable SidebarButton buttonInfo,
      @Nullable SidebarButton buttonTasks, @Nullable SidebarButton buttonViewer,
      @NonNull FrameLayout layoutContent, @NonNull Toolbar toolbar, @Nullable View viewDivider,
      @Nullable LayoutLoadingBinding viewLoading, @Nullable ScrollView viewSidebar) {
    this.rootView = rootView;
    this.buttonAnnotations = buttonAnnotations;
    this.buttonDelete = buttonDelete;
    this.buttonDownload = buttonDownload;
    this.buttonInfo = buttonInfo;
    this.buttonTasks = buttonTasks;
    this.buttonViewer = buttonViewer;
    this.layoutContent = layoutContent;
    this.toolbar = toolbar;
    this.viewDivider = viewDivider;
    this.viewLoading = viewLoading;
    this.viewSidebar = viewSidebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTileViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTileViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Attaching happens
    // separately below, and attachToParent set to true requires a non-null parent because addView
    // is called on it.
    View root = inflater.inflate(R.layout.activity_tile_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTileViewerBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each required lookup that returns null breaks out with id still
    // holding that view's ID, which reaches the throw below. Completing the block returns the
    // binding instead.
    missingId: {
      // The sidebar views are optional in this layout
      SidebarButton buttonAnnotations = ViewBindings.findChildViewById(rootView, R.id.buttonAnnotations);
      SidebarButton buttonDelete = ViewBindings.findChildViewById(rootView, R.id.buttonDelete);
      SidebarButton buttonDownload = ViewBindings.findChildViewById(rootView, R.id.buttonDownload);
      SidebarButton buttonInfo = ViewBindings.findChildViewById(rootView, R.id.buttonInfo);
      SidebarButton buttonTasks = ViewBindings.findChildViewById(rootView, R.id.buttonTasks);
      SidebarButton buttonViewer = ViewBindings.findChildViewById(rootView, R.id.buttonViewer);

      // id is assigned before each required lookup so the error can name the missing view. If both
      // the content frame and the toolbar are absent, the content frame is reported because it is
      // checked first.
      id = R.id.layoutContent;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      View viewDivider = ViewBindings.findChildViewById(rootView, R.id.viewDivider);

      // The loading view is bound as its own nested binding only when it is found. A missing
      // loading view leaves the field null instead of aborting the bind.
      View viewLoading = ViewBindings.findChildViewById(rootView, R.id.viewLoading);
      LayoutLoadingBinding viewLoadingBinding;
      if (viewLoading != null) {
        viewLoadingBinding = LayoutLoadingBinding.bind(viewLoading);
      } else {
        viewLoadingBinding = null;
      }

      ScrollView viewSidebar = ViewBindings.findChildViewById(rootView, R.id.viewSidebar);

      return new ActivityTileViewerBinding((ConstraintLayout) rootView, buttonAnnotations,
          buttonDelete, buttonDownload, buttonInfo, buttonTasks, buttonViewer, layoutContent,
          toolbar, viewDivider, viewLoadingBinding, viewSidebar);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
