/*
 * Gives typed access to fragment_onboarding: an image, a title and a description text, and a
 * gradient view inside a ConstraintLayout. inflate only creates the tree and optionally attaches
 * it, and bind does every check. It resolves the four ids in field order and either returns a
 * complete, immutable binding or throws for the first absent id. No nested binding is involved.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

/**
 * View binding for fragment_onboarding: typed references to the views of that layout.
 * All of them are required.
 */
public final class FragmentOnboardingBinding implements ViewBinding {
  /**
   * The root ConstraintLayout, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewOnboarding;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Held as plain View; any view class under this id passes the lookup.
   */
  @NonNull
  public final View viewGradient;

  private FragmentOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewOnboarding, @NonNull TextView textViewDescription,
      @NonNull TextView textViewTitle, @NonNull View viewGradient) {
    this.rootView = rootView;
    this.imageViewOnboarding = imageViewOnboarding;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
    this.viewGradient = viewGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
      // Lookups stop at the first miss; with imageViewOnboarding and textViewTitle both absent,
      // the exception names imageViewOnboarding.
      id = R.id.imageViewOnboarding;
      ImageView imageViewOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOnboarding == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewGradient;
      View viewGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewGradient == null) {
        break missingId;
      }

      // textViewDescription and textViewTitle share a type, so their positions in this call must
      // match the constructor's parameters; the compiler would not catch a swap.
      return new FragmentOnboardingBinding((ConstraintLayout) rootView, imageViewOnboarding,
          textViewDescription, textViewTitle, viewGradient);
    }
    // Reached only after a break, with id set to the missing view, whose resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
