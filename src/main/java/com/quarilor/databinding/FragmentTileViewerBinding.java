/*
 * Holds typed references to the views of the fragment_tile_viewer layout, so callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated root straight to bind. bind
 * looks up each required ID under the root in a fixed order, wraps the loading child in its own
 * LayoutLoadingBinding, and hands everything to the private constructor. The first ID it cannot
 * find stops binding with a NullPointerException that names that resource. After construction the
 * object only stores the references and returns the root from getRoot.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.quarilor.views.BadgeView;
import com.quarilor.views.MultiTouchMotionLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Every field is final and set once in the constructor, so a binding reflects the view tree as it
 * was when bind ran. If views are later removed or replaced, these references still point at the
 * old objects.
 */
public final class FragmentTileViewerBinding implements ViewBinding {
  /**
   * Kept private and typed as the root layout class, and exposed through getRoot; it is the same
   * object as layoutRoot.
   */
  @NonNull
  private final MultiTouchMotionLayout rootView;

  @NonNull
  public final FloatingActionButton buttonAddAnnotation;

  @NonNull
  public final ImageButton buttonAnnotationList;

  @NonNull
  public final ImageButton buttonShowAnnotations;

  @NonNull
  public final Group groupProcessing;

  @NonNull
  public final ConstraintLayout layoutAnnotationBrowserContent;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutPageBrowserContent;

  /**
   * Not looked up by ID: bind fills it by casting the root itself, so this field and getRoot
   * return one object.
   */
  @NonNull
  public final MultiTouchMotionLayout layoutRoot;

  @NonNull
  public final ProgressBar progressBarProcessing;

  @NonNull
  public final RecyclerView recyclerViewAnnotations;

  @NonNull
  public final RecyclerView recyclerViewPages;

  @NonNull
  public final TabLayout tabLayoutViews;

  @NonNull
  public final BadgeView textViewAnnotationsCount;

  @NonNull
  public final TextView textViewAnnotationsEmpty;

  @NonNull
  public final TextView textViewAnnotationsHeader;

  @NonNull
  public final TextView textViewDocumentError;

  @NonNull
  public final TextView textViewNotPreviewable;

  @NonNull
  public final TextView textViewPageError;

  @NonNull
  public final TextView textViewProcessing;

  @NonNull
  public final View viewBottomSheetCollapsedSpace;

  @NonNull
  public final ImageView viewBottomSheetHandle;

  /**
   * Holds the nested binding for the included loading layout, not the view itself; its getRoot
   * gives the FrameLayout.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  @NonNull
  public final View viewTopSheetCollapsedSpace;

  @NonNull
  public final ImageView viewTopSheetHandle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor just stores each reference without further checks.
   */
  private FragmentTileViewerBinding(@NonNull MultiTouchMotionLayout rootView,
      @NonNull FloatingActionButton buttonAddAnnotation,
      @NonNull ImageButton buttonAnnotationList, @NonNull ImageButton buttonShowAnnotations,
      @NonNull Group groupProcessing, @NonNull ConstraintLayout layoutAnnotationBrowserContent,
      @NonNull ConstraintLayout layoutContent, @NonNull ConstraintLayout layoutPageBrowserContent,
      @NonNull MultiTouchMotionLayout layoutRoot, @NonNull ProgressBar progressBarProcessing,
      @NonNull RecyclerView recyclerViewAnnotations, @NonNull RecyclerView recyclerViewPages,
      @NonNull TabLayout tabLayoutViews, @NonNull BadgeView textViewAnnotationsCount,
      @NonNull TextView textViewAnnotationsEmpty, @NonNull TextView textViewAnnotationsHeader,
      @NonNull TextView textViewDocumentError, @NonNull TextView textViewNotPreviewable,
      @NonNull TextView textViewPageError, @NonNull TextView textViewProcessing,
      @NonNull View viewBottomSheetCollapsedSpace, @NonNull ImageView viewBottomSheetHandle,
      @NonNull LayoutLoadingBinding viewLoading, @NonNull View viewTopSheetCollapsedSpace,
      @NonNull ImageView viewTopSheetHandle) {
    this.rootView = rootView;
    this.buttonAddAnnotation = buttonAddAnnotation;
    this.buttonAnnotationList = buttonAnnotationList;
    this.buttonShowAnnotations = buttonShowAnnotations;
    this.groupProcessing = groupProcessing;
    this.layoutAnnotationBrowserContent = layoutAnnotationBrowserContent;
    this.layoutContent = layoutContent;
    this.layoutPageBrowserContent = layoutPageBrowserContent;
    this.layoutRoot = layoutRoot;
    this.progressBarProcessing = progressBarProcessing;
    this.recyclerViewAnnotations = recyclerViewAnnotations;
    this.recyclerViewPages = recyclerViewPages;
    this.tabLayoutViews = tabLayoutViews;
    this.textViewAnnotationsCount = textViewAnnotationsCount;
    this.textViewAnnotationsEmpty = textViewAnnotationsEmpty;
    this.textViewAnnotationsHeader = textViewAnnotationsHeader;
    this.textViewDocumentError = textViewDocumentError;
    this.textViewNotPreviewable = textViewNotPreviewable;
    this.textViewPageError = textViewPageError;
    this.textViewProcessing = textViewProcessing;
    this.viewBottomSheetCollapsedSpace = viewBottomSheetCollapsedSpace;
    this.viewBottomSheetHandle = viewBottomSheetHandle;
    this.viewLoading = viewLoading;
    this.viewTopSheetCollapsedSpace = viewTopSheetCollapsedSpace;
    this.viewTopSheetHandle = viewTopSheetHandle;
  }

  /**
   * Returns the root narrowed to MultiTouchMotionLayout, which Java's covariant return types allow
   * even though ViewBinding declares View.
   */
  @Override
  @NonNull
  public MultiTouchMotionLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to produce layout
   * params from, and the view stays detached until the caller adds it.
   */
  @NonNull
  public static FragmentTileViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTileViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so parent only supplies layout params here. Attaching happens
    // below so that bind receives the layout's own root; inflating with attach set to true would
    // return the parent instead.
    View root = inflater.inflate(R.layout.fragment_tile_viewer, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTileViewerBinding bind(@NonNull View rootView) {
    // Set before every lookup, so when a lookup fails it still holds the ID that was being
    // searched for.
    int id;
    // Labeled block: each failed lookup breaks out of it to the error path, and success returns
    // from inside it, so the code after the block runs only on failure. Lookups run in field
    // order, so the first absent ID is the one reported.
    missingId: {
      id = R.id.buttonAddAnnotation;
      // findChildViewById searches the root's descendants and yields null when the ID is absent.
      // The result type comes from the variable, so a view of another class fails with a
      // ClassCastException rather than with the missing-ID error.
      FloatingActionButton buttonAddAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddAnnotation == null) {
        break missingId;
      }

      id = R.id.buttonAnnotationList;
      ImageButton buttonAnnotationList = ViewBindings.findChildViewById(rootView, id);
      if (buttonAnnotationList == null) {
        break missingId;
      }

      id = R.id.buttonShowAnnotations;
      ImageButton buttonShowAnnotations = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowAnnotations == null) {
        break missingId;
      }

      id = R.id.groupProcessing;
      Group groupProcessing = ViewBindings.findChildViewById(rootView, id);
      if (groupProcessing == null) {
        break missingId;
      }

      id = R.id.layoutAnnotationBrowserContent;
      ConstraintLayout layoutAnnotationBrowserContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnnotationBrowserContent == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutPageBrowserContent;
      ConstraintLayout layoutPageBrowserContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageBrowserContent == null) {
        break missingId;
      }

      // The root itself, cast rather than searched for; a root of another class throws
      // ClassCastException here, before the remaining lookups run.
      MultiTouchMotionLayout layoutRoot = (MultiTouchMotionLayout) rootView;

      id = R.id.progressBarProcessing;
      ProgressBar progressBarProcessing = ViewBindings.findChildViewById(rootView, id);
      if (progressBarProcessing == null) {
        break missingId;
      }

      id = R.id.recyclerViewAnnotations;
      RecyclerView recyclerViewAnnotations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAnnotations == null) {
        break missingId;
      }

      id = R.id.recyclerViewPages;
      RecyclerView recyclerViewPages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPages == null) {
        break missingId;
      }

      id = R.id.tabLayoutViews;
      TabLayout tabLayoutViews = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutViews == null) {
        break missingId;
      }

      id = R.id.textViewAnnotationsCount;
      BadgeView textViewAnnotationsCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnotationsCount == null) {
        break missingId;
      }

      id = R.id.textViewAnnotationsEmpty;
      TextView textViewAnnotationsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnotationsEmpty == null) {
        break missingId;
      }

      id = R.id.textViewAnnotationsHeader;
      TextView textViewAnnotationsHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnotationsHeader == null) {
        break missingId;
      }

      id = R.id.textViewDocumentError;
      TextView textViewDocumentError = ViewBindings.findChildViewById(rootView, id);
      if (textViewDocumentError == null) {
        break missingId;
      }

      id = R.id.textViewNotPreviewable;
      TextView textViewNotPreviewable = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotPreviewable == null) {
        break missingId;
      }

      id = R.id.textViewPageError;
      TextView textViewPageError = ViewBindings.findChildViewById(rootView, id);
      if (textViewPageError == null) {
        break missingId;
      }

      id = R.id.textViewProcessing;
      TextView textViewProcessing = ViewBindings.findChildViewById(rootView, id);
      if (textViewProcessing == null) {
        break missingId;
      }

      id = R.id.viewBottomSheetCollapsedSpace;
      View viewBottomSheetCollapsedSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomSheetCollapsedSpace == null) {
        break missingId;
      }

      id = R.id.viewBottomSheetHandle;
      ImageView viewBottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // The loading view is found as a plain View and then wrapped by LayoutLoadingBinding.bind,
      // which casts it to FrameLayout.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      id = R.id.viewTopSheetCollapsedSpace;
      View viewTopSheetCollapsedSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewTopSheetCollapsedSpace == null) {
        break missingId;
      }

      id = R.id.viewTopSheetHandle;
      ImageView viewTopSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (viewTopSheetHandle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all constructor arguments are non-null; the
      // root is cast again for the rootView parameter and is the same object as layoutRoot.
      return new FragmentTileViewerBinding((MultiTouchMotionLayout) rootView,
          buttonAddAnnotation, buttonAnnotationList, buttonShowAnnotations, groupProcessing,
          layoutAnnotationBrowserContent, layoutContent, layoutPageBrowserContent, layoutRoot,
          progressBarProcessing, recyclerViewAnnotations, recyclerViewPages, tabLayoutViews,
          textViewAnnotationsCount, textViewAnnotationsEmpty, textViewAnnotationsHeader,
          textViewDocumentError, textViewNotPreviewable, textViewPageError, textViewProcessing,
          viewBottomSheetCollapsedSpace, viewBottomSheetHandle, binding_viewLoading,
          viewTopSheetCollapsedSpace, viewTopSheetHandle);
    }
    // Turns the failing ID into its resource name for the message. For example, if
    // buttonAddAnnotation is found but buttonAnnotationList is not, id still holds
    // R.id.buttonAnnotationList after the break, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
