/*
 * Holds typed, non-null references to the twelve views of the contact detail screen: a
 * ConstraintLayout root with a toolbar, an avatar image, a ScrollView content area and nine text
 * views. Callers get an instance in one of two ways: inflate builds the view tree and passes it to
 * bind, or bind is called on an existing tree. bind looks up each view by id below the root, and
 * the private constructor runs only once every lookup has succeeded. A missing view therefore ends
 * in an exception that names it, not in a null field found later.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

/**
 * View binding for activity_contact_detail: typed references to the views of that layout.
 * All of them are required.
 */
public final class ActivityContactDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as ConstraintLayout because bind
   * casts the root it is given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewAvatar;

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
  public final TextView textViewOrganisation;

  @NonNull
  public final TextView textViewPhone;

  @NonNull
  public final Toolbar toolbar;

  private ActivityContactDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewAvatar, @NonNull ScrollView layoutContent,
      @NonNull TextView textViewAddress, @NonNull TextView textViewEmail,
      @NonNull TextView textViewError, @NonNull TextView textViewFax,
      @NonNull TextView textViewFunction, @NonNull TextView textViewMobile,
      @NonNull TextView textViewName, @NonNull TextView textViewOrganisation,
      @NonNull TextView textViewPhone, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageViewAvatar = imageViewAvatar;
    this.layoutContent = layoutContent;
    this.textViewAddress = textViewAddress;
    this.textViewEmail = textViewEmail;
    this.textViewError = textViewError;
    this.textViewFax = textViewFax;
    this.textViewFunction = textViewFunction;
    this.textViewMobile = textViewMobile;
    this.textViewName = textViewName;
    this.textViewOrganisation = textViewOrganisation;
    this.textViewPhone = textViewPhone;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is not attached, and the inflater creates no layout params
   * for it from a container.
   */
  @NonNull
  public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly and a null parent throws NullPointerException there.
   */
  @NonNull
  public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.activity_contact_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree laid out like activity_contact_detail. It looks up the twelve ids in the
   * alphabetical order of their field names and stops at the first one that is absent. Example: if
   * the tree lacks both textViewFax and toolbar, the message names textViewFax, because it is
   * checked first.
   */
  @NonNull
  public static ActivityContactDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that the code after the block can still read the id
    // of the lookup that failed.
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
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

      id = R.id.textViewOrganisation;
      TextView textViewOrganisation = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrganisation == null) {
        break missingId;
      }

      id = R.id.textViewPhone;
      TextView textViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast, not checked, so a root of any other class throws ClassCastException here
      // even though all twelve children were found.
      return new ActivityContactDetailBinding((ConstraintLayout) rootView, imageViewAvatar,
          layoutContent, textViewAddress, textViewEmail, textViewError, textViewFax,
          textViewFunction, textViewMobile, textViewName, textViewOrganisation, textViewPhone,
          toolbar);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message
    // names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
