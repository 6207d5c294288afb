/*
 * Holds typed references to the eight required children of the annotation-detail screen: a
 * Barrier, a button, an avatar image, four text views and a Toolbar. An instance is built only by
 * bind, which either inflate method calls after inflating activity_annotation_detail. bind checks
 * each id in turn and, on the first one it cannot find, throws instead of returning a partial
 * binding.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.button.MaterialButton;

/**
 * A view binding for the activity_annotation_detail layout that creates the type-safe references
 * to the layout views.
 */
public final class ActivityAnnotationDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier draws nothing itself; it sits at the outer edge of the views it
   * references, so other views can be constrained against whichever referenced view extends
   * farthest.
   */
  @NonNull
  public final Barrier barrierAnnotationHeader;

  @NonNull
  public final MaterialButton buttonView;

  @NonNull
  public final ImageView imageViewAvatar;

  @NonNull
  public final TextView textViewBody;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewSubject;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes each view as already found and checked by bind, and stores it unchanged.
   */
  private ActivityAnnotationDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierAnnotationHeader, @NonNull MaterialButton buttonView,
      @NonNull ImageView imageViewAvatar, @NonNull TextView textViewBody,
      @NonNull TextView textViewDate, @NonNull TextView textViewSubject,
      @NonNull TextView textViewUserName, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.barrierAnnotationHeader = barrierAnnotationHeader;
    this.buttonView = buttonView;
    this.imageViewAvatar = imageViewAvatar;
    this.textViewBody = textViewBody;
    this.textViewDate = textViewDate;
    this.textViewSubject = textViewSubject;
    this.textViewUserName = textViewUserName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnnotationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached; the caller decides where it goes, for example by passing
    // getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnnotationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When asked to attach, LayoutInflater returns the parent instead of the inflated view.
    // Inflating detached and adding by hand afterwards makes sure the layout's own root reaches
    // bind.
    View root = inflater.inflate(R.layout.activity_annotation_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnnotationDetailBinding bind(@NonNull View rootView) {
    int id;
    // A break missingId skips the return and lands on the exception below. Because id is assigned
    // before every lookup, it names the view that failed.
    missingId: {
      id = R.id.barrierAnnotationHeader;
      Barrier barrierAnnotationHeader = ViewBindings.findChildViewById(rootView, id);
      if (barrierAnnotationHeader == null) {
        break missingId;
      }

      id = R.id.buttonView;
      MaterialButton buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.imageViewAvatar;
      ImageView imageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAvatar == null) {
        break missingId;
      }

      id = R.id.textViewBody;
      TextView textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewSubject;
      TextView textViewSubject = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubject == null) {
        break missingId;
      }

      id = R.id.textViewUserName;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reaching here means all eight lookups succeeded, so every constructor argument is
      // non-null.
      return new ActivityAnnotationDetailBinding((ConstraintLayout) rootView,
          barrierAnnotationHeader, buttonView, imageViewAvatar, textViewBody, textViewDate,
          textViewSubject, textViewUserName, toolbar);
    }
    // For example, if textViewDate were absent, the first four lookups pass, id holds
    // R.id.textViewDate, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
