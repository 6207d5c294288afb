/*
 * Inflates or binds the attachment picker content layout and keeps typed references to its folder
 * list, empty-state text, error text and included loading layout. Callers either call inflate,
 * which builds the view tree and then hands the new root to bind, or call bind on a root that is
 * already inflated. bind looks up the four required children in a fixed order and wraps the
 * loading child in its own LayoutLoadingBinding. It never returns a partly filled binding: the
 * first missing child ends the lookup with an exception. All fields are final and set once by the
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

public final class FragmentAttachmentPickerContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listFolderContent;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textError;

  /**
   * Holds a binding for the included loading layout rather than its raw View; bind builds it from
   * the child found under R.id.viewLoading.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private FragmentAttachmentPickerContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listFolderContent, @NonNull TextView textEmpty,
      @NonNull TextView textError, @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.listFolderContent = listFolderContent;
    this.textEmpty = textEmpty;
    this.textError = textError;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentPickerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachmentPickerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params suited to it, while
    // attaching is done in the next step; attachToParent set to true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_attachment_picker_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentPickerContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.listFolderContent;
      RecyclerView listFolderContent = ViewBindings.findChildViewById(rootView, id);
      if (listFolderContent == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // Runs only after the loading child was found, so the nested bind never gets null; checking
      // the included layout's own children is left to LayoutLoadingBinding.bind.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      return new FragmentAttachmentPickerContentBinding((ConstraintLayout) rootView,
          listFolderContent, textEmpty, textError, binding_viewLoading);
    }
    // Reached only through a break, so id still holds the lookup that failed; for example, a
    // layout without textError gives a message ending in id/textError, because getResourceName
    // returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
