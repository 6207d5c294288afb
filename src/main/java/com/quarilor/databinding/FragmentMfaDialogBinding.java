/*
 * Binds fragment_mfa_dialog, rooted in a FrameLayout, to typed references: a close image button,
 * an info button, two LoadingButton views and a click overlay view. inflate always ends in bind,
 * and bind checks the five ids in a fixed order. It builds the instance only if every id is
 * present and otherwise throws for the first one missing. Unlike most sibling bindings, this one
 * nests no other binding.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.button.MaterialButton;
import com.quarilor.views.LoadingButton;

/**
 * View binding for fragment_mfa_dialog: typed references to the views of that layout.
 * All of them are required.
 */
public final class FragmentMfaDialogBinding implements ViewBinding {
  /**
   * The dialog layout's root, returned as a FrameLayout by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final MaterialButton buttonInfo;

  /**
   * LoadingButton is used as-is; the lookup's generic result is cast on assignment, so a view of
   * another class under this id throws ClassCastException.
   */
  @NonNull
  public final LoadingButton buttonLogout;

  @NonNull
  public final LoadingButton buttonStartSetup;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View clickOverlayView;

  private FragmentMfaDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageButton buttonClose,
      @NonNull MaterialButton buttonInfo, @NonNull LoadingButton buttonLogout,
      @NonNull LoadingButton buttonStartSetup, @NonNull View clickOverlayView) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonInfo = buttonInfo;
    this.buttonLogout = buttonLogout;
    this.buttonStartSetup = buttonStartSetup;
    this.clickOverlayView = clickOverlayView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMfaDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached because no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMfaDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.fragment_mfa_dialog, parent, false);
    // attachToParent true requires a non-null parent, which is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMfaDialogBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
      // buttonClose is checked first; a layout without it reports buttonClose even if later ids
      // are missing too.
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonInfo;
      MaterialButton buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.buttonLogout;
      LoadingButton buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      id = R.id.buttonStartSetup;
      LoadingButton buttonStartSetup = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartSetup == null) {
        break missingId;
      }

      id = R.id.clickOverlayView;
      View clickOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (clickOverlayView == null) {
        break missingId;
      }

      // All five views were found by this point; the cast fails with ClassCastException if the
      // root is not a FrameLayout.
      return new FragmentMfaDialogBinding((FrameLayout) rootView, buttonClose, buttonInfo,
          buttonLogout, buttonStartSetup, clickOverlayView);
    }
    // id keeps the value of the lookup that broke out of the block, and the message is built from
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
