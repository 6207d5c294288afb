/*
 * Holds typed references to the fragment_upload_document layout: the metadata list and the nested
 * loading binding. inflate inflates the layout unattached, adds it to the parent if asked, and
 * calls bind, which finds both IDs in order or throws a NullPointerException naming the absent
 * one.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

public final class FragmentUploadDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listMetaData;

  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private FragmentUploadDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listMetaData, @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.listMetaData = listMetaData;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; otherwise parent only provides layout
   * params for the root.
   */
  @NonNull
  public static FragmentUploadDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_upload_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadDocumentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent ID; breaking out leaves id set to that ID, and the message
    // is built from it below.
    missingId: {
      id = R.id.listMetaData;
      RecyclerView listMetaData = ViewBindings.findChildViewById(rootView, id);
      if (listMetaData == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // The loading child is bound separately and must be a FrameLayout, since
      // LayoutLoadingBinding.bind casts it.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      // The root is cast only here, so a root that is not a ConstraintLayout fails with
      // ClassCastException after both lookups have succeeded.
      return new FragmentUploadDocumentBinding((ConstraintLayout) rootView, listMetaData,
          binding_viewLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
