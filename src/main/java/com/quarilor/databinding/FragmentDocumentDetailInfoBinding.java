/*
 * Inflates or binds the document detail info layout and keeps typed references to its details list
 * and an edit button. inflate builds the view tree and hands its root to bind. bind treats the
 * list as required and the button as optional. A missing list ends bind with an exception, while a
 * missing button is stored as null. Code using this binding must therefore null-check buttonEdit
 * but can rely on listDetailsInfo.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentDocumentDetailInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no child with id buttonEdit; bind does not reject that case.
   */
  @Nullable
  public final FloatingActionButton buttonEdit;

  @NonNull
  public final RecyclerView listDetailsInfo;

  private FragmentDocumentDetailInfoBinding(@NonNull ConstraintLayout rootView,
      @Nullable FloatingActionButton buttonEdit, @NonNull RecyclerView listDetailsInfo) {
    this.rootView = rootView;
    this.buttonEdit = buttonEdit;
    this.listDetailsInfo = listDetailsInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_document_detail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentDetailInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Optional view, may be absent in some layout variants.
      FloatingActionButton buttonEdit = ViewBindings.findChildViewById(rootView, R.id.buttonEdit);

      // The only required child, so it is the only id the exception below can name.
      id = R.id.listDetailsInfo;
      RecyclerView listDetailsInfo = ViewBindings.findChildViewById(rootView, id);
      if (listDetailsInfo == null) {
        break missingId;
      }

      // The cast requires the top element to be a ConstraintLayout; buttonEdit is passed on as
      // found, null included.
      return new FragmentDocumentDetailInfoBinding((ConstraintLayout) rootView, buttonEdit,
          listDetailsInfo);
    }
    // Reachable only when listDetailsInfo is missing, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
