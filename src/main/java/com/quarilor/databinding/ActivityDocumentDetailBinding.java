/*
 * Binds the document detail screen: a ConstraintLayout root with a TabLayout and a ViewPager, an
 * error text view, a toolbar and an included loading layout wrapped as LayoutLoadingBinding.
 * inflate builds the activity_document_detail tree and hands it to bind. bind either fills every
 * field or throws, so a constructed instance never holds a null view. Nothing here links the tab
 * layout to the pager; both are only referenced.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quarilor.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for activity_document_detail: typed references to the views of that layout.
 * All of them are required.
 */
public final class ActivityDocumentDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayoutDetails;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LayoutLoadingBinding viewLoading;

  @NonNull
  public final ViewPager viewPagerDetails;

  private ActivityDocumentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLayoutDetails, @NonNull TextView textViewError,
      @NonNull Toolbar toolbar, @NonNull LayoutLoadingBinding viewLoading,
      @NonNull ViewPager viewPagerDetails) {
    this.rootView = rootView;
    this.tabLayoutDetails = tabLayoutDetails;
    this.textViewError = textViewError;
    this.toolbar = toolbar;
    this.viewLoading = viewLoading;
    this.viewPagerDetails = viewPagerDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, which leaves the root detached and its layout params unresolved.
   */
  @NonNull
  public static ActivityDocumentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws NullPointerException from parent.addView.
   */
  @NonNull
  public static ActivityDocumentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.activity_document_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentDetailBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
      id = R.id.tabLayoutDetails;
      TabLayout tabLayoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutDetails == null) {
        break missingId;
      }

      id = R.id.textViewError;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // viewLoading sits between toolbar and viewPagerDetails in the check order, so its nested
      // binding is built before the pager is looked up. If the pager then turns out to be missing,
      // that nested binding is discarded, and the exception still names viewPagerDetails.
      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      id = R.id.viewPagerDetails;
      ViewPager viewPagerDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerDetails == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is unchecked, so a root of a different class throws
      // ClassCastException at this point.
      return new ActivityDocumentDetailBinding((ConstraintLayout) rootView, tabLayoutDetails,
          textViewError, toolbar, binding_viewLoading, viewPagerDetails);
    }
    // Gets the resource name of whichever id was being looked up when control left the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
