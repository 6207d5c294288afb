/*
 * Binds the annotation input layout: an attachment button, a send button, a subject field, an
 * attachment list, two dividers and a loading layout. inflate builds the view tree and hands its
 * root to bind, which checks the seven views in order and throws for the first one missing.
 * Because of that, every field is non-null on a returned instance. The loading view is passed to
 * LayoutLoadingBinding.bind, and the resulting nested binding is stored instead of the raw view.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.button.MaterialButton;

/**
 * Only bind creates instances, so all seven references have been resolved before any caller sees
 * them.
 */
public final class FragmentAddAnnotationInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonAddAttachment;

  @NonNull
  public final MaterialButton buttonSend;

  @NonNull
  public final EditText editTextSubject;

  @NonNull
  public final RecyclerView recyclerViewAttachments;

  @NonNull
  public final View viewDividerBottom;

  @NonNull
  public final View viewDividerTop;

  /**
   * This is a nested binding created from the view found under the viewLoading id, not the raw
   * view itself.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private FragmentAddAnnotationInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonAddAttachment, @NonNull MaterialButton buttonSend,
      @NonNull EditText editTextSubject, @NonNull RecyclerView recyclerViewAttachments,
      @NonNull View viewDividerBottom, @NonNull View viewDividerTop,
      @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.buttonAddAttachment = buttonAddAttachment;
    this.buttonSend = buttonSend;
    this.editTextSubject = editTextSubject;
    this.recyclerViewAttachments = recyclerViewAttachments;
    this.viewDividerBottom = viewDividerBottom;
    this.viewDividerTop = viewDividerTop;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddAnnotationInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes layout params during inflation. addView runs just when attachToParent
   * is true, and in that case parent must not be null.
   */
  @NonNull
  public static FragmentAddAnnotationInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_annotation_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddAnnotationInputBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, a null lookup breaks out with id still holding that view's ID and
    // goes on to the throw. Reaching the end of the block returns the finished binding.
    missingId: {
      id = R.id.buttonAddAttachment;
      ImageButton buttonAddAttachment = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddAttachment == null) {
        break missingId;
      }

      id = R.id.buttonSend;
      MaterialButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.editTextSubject;
      EditText editTextSubject = ViewBindings.findChildViewById(rootView, id);
      if (editTextSubject == null) {
        break missingId;
      }

      id = R.id.recyclerViewAttachments;
      RecyclerView recyclerViewAttachments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAttachments == null) {
        break missingId;
      }

      // Both divider views are required, so a layout without either one makes bind throw here
      // instead of leaving a null field.
      id = R.id.viewDividerBottom;
      View viewDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerBottom == null) {
        break missingId;
      }

      id = R.id.viewDividerTop;
      View viewDividerTop = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerTop == null) {
        break missingId;
      }

      // The loading view must exist before it is passed to the nested bind, so its null check
      // comes first.
      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      // The cast assumes a ConstraintLayout root; any other root type makes bind throw
      // ClassCastException.
      return new FragmentAddAnnotationInputBinding((ConstraintLayout) rootView, buttonAddAttachment,
          buttonSend, editTextSubject, recyclerViewAttachments, viewDividerBottom, viewDividerTop,
          binding_viewLoading);
    }
    // The numeric id is resolved through getResourceName into package:type/name form, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
