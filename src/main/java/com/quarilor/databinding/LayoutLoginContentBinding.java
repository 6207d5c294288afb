/*
 * Binds the login screen's views into typed final fields so callers reach each button, input and
 * image without repeated lookups. inflate adds the layout's views into the given parent and then
 * runs bind on that same parent, which makes the parent the root. bind can also be called on a
 * tree inflated elsewhere. It looks up each child by ID in a fixed order and wraps the loading
 * view in its own binding. It builds an instance only when every lookup succeeds; otherwise it
 * throws naming the first ID not found.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LayoutLoginContentBinding implements ViewBinding {
  /**
   * Holds the view handed to bind, so after inflate it is the caller's parent rather than a fresh
   * view, and getRoot returns that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton buttonChangeServer;

  @NonNull
  public final MaterialButton buttonLogIn;

  @NonNull
  public final TextInputEditText editTextServer;

  @NonNull
  public final ImageView imageViewLogin;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final TextInputLayout layoutEditTextServer;

  @NonNull
  public final ScrollView scrollViewContent;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Kept as a nested binding built by LayoutLoadingBinding.bind from the view found under
   * R.id.viewLoading, so its own children are reachable through it.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  private LayoutLoginContentBinding(@NonNull View rootView,
      @NonNull MaterialButton buttonChangeServer, @NonNull MaterialButton buttonLogIn,
      @NonNull TextInputEditText editTextServer, @NonNull ImageView imageViewLogin,
      @NonNull ConstraintLayout layoutContent, @NonNull TextInputLayout layoutEditTextServer,
      @NonNull ScrollView scrollViewContent, @NonNull TextView textViewTitle,
      @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.buttonChangeServer = buttonChangeServer;
    this.buttonLogIn = buttonLogIn;
    this.editTextServer = editTextServer;
    this.imageViewLogin = imageViewLogin;
    this.layoutContent = layoutContent;
    this.layoutEditTextServer = layoutEditTextServer;
    this.scrollViewContent = scrollViewContent;
    this.textViewTitle = textViewTitle;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the inflated views become its children and bind searches it.
    // A null parent fails here with the message "parent" rather than inside the lookups.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflater's return value is dropped because bind(parent) finds the new children inside
    // the parent anyway.
    inflater.inflate(R.layout.layout_login_content, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutLoginContentBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block to the error path below; only the return at
    // its end leaves it normally.
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that failed.
      // For example, if buttonLogIn is absent, id stays R.id.buttonLogIn and the message reports
      // it.
      id = R.id.buttonChangeServer;
      MaterialButton buttonChangeServer = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeServer == null) {
        break missingId;
      }

      id = R.id.buttonLogIn;
      MaterialButton buttonLogIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogIn == null) {
        break missingId;
      }

      id = R.id.editTextServer;
      TextInputEditText editTextServer = ViewBindings.findChildViewById(rootView, id);
      if (editTextServer == null) {
        break missingId;
      }

      id = R.id.imageViewLogin;
      ImageView imageViewLogin = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogin == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutEditTextServer;
      TextInputLayout layoutEditTextServer = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditTextServer == null) {
        break missingId;
      }

      id = R.id.scrollViewContent;
      ScrollView scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // Reached only after viewLoading was found, so the nested bind never receives null.
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      return new LayoutLoginContentBinding(rootView, buttonChangeServer, buttonLogIn,
          editTextServer, imageViewLogin, layoutContent, layoutEditTextServer, scrollViewContent,
          textViewTitle, binding_viewLoading);
    }
    // getResourceName turns the numeric ID into a readable package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
