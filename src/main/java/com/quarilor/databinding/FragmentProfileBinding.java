/*
 * Collects the fourteen views of fragment_profile into one immutable binding: a log-out button, an
 * avatar image, a scroll container, ten text views and the included loading layout. Both inflate
 * overloads inflate without attaching, optionally add the root to the parent, and then call bind.
 * bind checks the thirteen ids in field order and throws a NullPointerException naming the first
 * one it cannot find. Otherwise it wraps the loading view in a LayoutLoadingBinding and hands all
 * results positionally to the private constructor.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for fragment_profile: typed references to the views of that layout.
 * All of them are required.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The layout root, returned as a ConstraintLayout by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonLogOut;

  @NonNull
  public final ImageView imageViewAvatar;

  /**
   * A ScrollView under this id; the lookup casts to that type on assignment, so another container
   * class throws ClassCastException.
   */
  @NonNull
  public final ScrollView layoutContent;

  @NonNull
  public final TextView textViewAddress;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final TextView textViewFax;

  @NonNull
  public final TextView textViewFunction;

  @NonNull
  public final TextView textViewMobile;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPhone;

  @NonNull
  public final TextView textViewVersion;

  /**
   * A nested binding built from the included loading view, not the view itself.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  /**
   * Ten parameters are TextView, so callers must keep this exact order; a swapped pair compiles
   * and silently binds the wrong text view to a field.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonLogOut, @NonNull ImageView imageViewAvatar,
      @NonNull ScrollView layoutContent, @NonNull TextView textViewAddress,
      @NonNull TextView textViewEmail, @NonNull TextView textViewError,
      @NonNull TextView textViewFax, @NonNull TextView textViewFunction,
      @NonNull TextView textViewMobile, @NonNull TextView textViewName,
      @NonNull TextView textViewPhone, @NonNull TextView textViewVersion,
      @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.buttonLogOut = buttonLogOut;
    this.imageViewAvatar = imageViewAvatar;
    this.layoutContent = layoutContent;
    this.textViewAddress = textViewAddress;
    this.textViewEmail = textViewEmail;
    this.textViewError = textViewError;
    this.textViewFax = textViewFax;
    this.textViewFunction = textViewFunction;
    this.textViewMobile = textViewMobile;
    this.textViewName = textViewName;
    this.textViewPhone = textViewPhone;
    this.textViewVersion = textViewVersion;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // parent may be null only while attachToParent is false, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
      // The thirteen checks run in field order and stop at the first miss; if textViewEmail and
      // textViewPhone are both absent, only textViewEmail is reported.
      id = R.id.buttonLogOut;
      MaterialButton buttonLogOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogOut == null) {
        break missingId;
      }

      id = R.id.imageViewAvatar;
      ImageView imageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAvatar == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      ScrollView layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.textViewAddress;
      TextView textViewAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddress == null) {
        break missingId;
      }

      id = R.id.textViewEmail;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewError;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.textViewFax;
      TextView textViewFax = ViewBindings.findChildViewById(rootView, id);
      if (textViewFax == null) {
        break missingId;
      }

      id = R.id.textViewFunction;
      TextView textViewFunction = ViewBindings.findChildViewById(rootView, id);
      if (textViewFunction == null) {
        break missingId;
      }

      id = R.id.textViewMobile;
      TextView textViewMobile = ViewBindings.findChildViewById(rootView, id);
      if (textViewMobile == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewPhone;
      TextView textViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhone == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // Built only after every other view was found, so a failure in any earlier lookup never
      // creates the nested binding.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      // Arguments follow the constructor's parameter order, and the cast requires the root given
      // to bind to be a ConstraintLayout.
      return new FragmentProfileBinding((ConstraintLayout) rootView, buttonLogOut, imageViewAvatar,
          layoutContent, textViewAddress, textViewEmail, textViewError, textViewFax,
          textViewFunction, textViewMobile, textViewName, textViewPhone, textViewVersion,
          binding_viewLoading);
    }
    // id holds the failed lookup, and getResourceName turns it into the readable name shown in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
