/*
 * Binds the attachment-picker screen, which has an attach button, a content container, a toolbar,
 * and an included loading view wrapped in its own LayoutLoadingBinding. inflate loads
 * activity_attachment_picker and calls bind. bind checks the four children in order and throws on
 * the first missing id rather than return a partial binding.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.button.MaterialButton;

/**
 * A view binding for the activity_attachment_picker layout that creates the type-safe references
 * to the layout views.
 */
public final class ActivityAttachmentPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAttach;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as a binding rather than a View, because bind wraps the included layout's root with
   * LayoutLoadingBinding.bind.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private ActivityAttachmentPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAttach, @NonNull FrameLayout layoutContent,
      @NonNull Toolbar toolbar, @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.buttonAttach = buttonAttach;
    this.layoutContent = layoutContent;
    this.toolbar = toolbar;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received, which is the same view that inflate
    // produced.
    return rootView;
  }

  @NonNull
  public static ActivityAttachmentPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachmentPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only for layout params. Attaching happens in the next step, so the
    // returned view is the layout's own root.
    View root = inflater.inflate(R.layout.activity_attachment_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachmentPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonAttach;
      MaterialButton buttonAttach = ViewBindings.findChildViewById(rootView, id);
      if (buttonAttach == null) {
        break missingId;
      }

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

      id = R.id.viewLoading;
      // Found as a plain View, then handed to LayoutLoadingBinding.bind, which builds the nested
      // binding from it.
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      // Every argument is non-null at this point, and the cast requires the root to be a
      // ConstraintLayout.
      return new ActivityAttachmentPickerBinding((ConstraintLayout) rootView, buttonAttach,
          layoutContent, toolbar, binding_viewLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
