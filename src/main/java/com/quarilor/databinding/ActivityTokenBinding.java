/*
 * Binds the activity_token layout, whose root is a FrameLayout, to typed fields for its two
 * buttons, the token input and its layout, two texts, the toolbar and the included loading layout.
 * inflate produces the view tree and always routes it through bind, so the same checks apply
 * whether the tree was inflated here or elsewhere. bind resolves the eight ids in a fixed order
 * and either returns a complete binding or throws for the first id it cannot find. Each field is
 * final, and the instance keeps the references found at bind time.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.quarilor.R;

/**
 * Binding for activity_token, the token card screen, with the included loading layout.
 */
public final class ActivityTokenBinding implements ViewBinding {
  /**
   * Unlike several sibling bindings, the root here is a FrameLayout, and getRoot returns it with
   * that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonLogIn;

  @NonNull
  public final MaterialButton buttonRequestCard;

  @NonNull
  public final TextInputEditText editTextToken;

  @NonNull
  public final TextInputLayout layoutEditTextToken;

  @NonNull
  public final TextView textViewCardId;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the nested binding made from the included loading view rather than the raw view.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private ActivityTokenBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton buttonLogIn,
      @NonNull MaterialButton buttonRequestCard, @NonNull TextInputEditText editTextToken,
      @NonNull TextInputLayout layoutEditTextToken, @NonNull TextView textViewCardId,
      @NonNull TextView textViewDescription, @NonNull Toolbar toolbar,
      @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.buttonLogIn = buttonLogIn;
    this.buttonRequestCard = buttonRequestCard;
    this.editTextToken = editTextToken;
    this.layoutEditTextToken = layoutEditTextToken;
    this.textViewCardId = textViewCardId;
    this.textViewDescription = textViewDescription;
    this.toolbar = toolbar;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTokenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, the one bind expects; a
    // non-null parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.activity_token, parent, false);
    // Attaching is done here instead of by the inflater; a true flag with a null parent fails at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTokenBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break it names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block; only a full pass reaches the return
    // inside it, and every break falls through to the exception below.
    missingId: {
      // Order sets which missing id is reported: if buttonLogIn and editTextToken are both absent,
      // only buttonLogIn appears in the message.
      id = R.id.buttonLogIn;
      MaterialButton buttonLogIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogIn == null) {
        break missingId;
      }

      id = R.id.buttonRequestCard;
      MaterialButton buttonRequestCard = ViewBindings.findChildViewById(rootView, id);
      if (buttonRequestCard == null) {
        break missingId;
      }

      id = R.id.editTextToken;
      // The generic lookup is cast on assignment, so an id on a plain EditText here would throw
      // ClassCastException instead of breaking out.
      TextInputEditText editTextToken = ViewBindings.findChildViewById(rootView, id);
      if (editTextToken == null) {
        break missingId;
      }

      id = R.id.layoutEditTextToken;
      TextInputLayout layoutEditTextToken = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditTextToken == null) {
        break missingId;
      }

      id = R.id.textViewCardId;
      TextView textViewCardId = ViewBindings.findChildViewById(rootView, id);
      if (textViewCardId == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // Runs only after viewLoading was found, so the nested bind always gets a non-null view.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      // The FrameLayout cast is reached only when all eight lookups succeeded; a root of another
      // type throws ClassCastException.
      return new ActivityTokenBinding((FrameLayout) rootView, buttonLogIn, buttonRequestCard,
          editTextToken, layoutEditTextToken, textViewCardId, textViewDescription, toolbar,
          binding_viewLoading);
    }
    // id still carries the failed lookup, and getResourceName converts it into the resource name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
