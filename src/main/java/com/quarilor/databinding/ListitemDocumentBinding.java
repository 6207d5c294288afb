/*
 * Binds a document list row whose root is a MaterialCardView, exposing its icons, menu button,
 * barrier and text views as final fields. All inflation runs through bind, which resolves the
 * child views in declaration order and builds the binding once every required one is found. Seven
 * views are required, and the first one absent causes a NullPointerException naming its ID. The
 * annotations, date, details and size text views are optional and are left null when the inflated
 * layout lacks them, so callers must null-check those four fields before use.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.card.MaterialCardView;

public final class ListitemDocumentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Barrier barrierEndIcon;

  @NonNull
  public final ImageButton buttonDocumentMenu;

  @NonNull
  public final ImageView imageViewChevron;

  @NonNull
  public final ImageView imageViewDocumentIcon;

  @NonNull
  public final ImageView imageViewLocked;

  /**
   * Null when the layout in use has no view with this ID; bind does not fail for it.
   */
  @Nullable
  public final TextView textViewAnnotations;

  @Nullable
  public final TextView textViewDate;

  @Nullable
  public final TextView textViewDetails;

  @NonNull
  public final TextView textViewName;

  @Nullable
  public final TextView textViewSize;

  @NonNull
  public final TextView textViewVersion;

  /**
   * Only bind calls this, and only after every required view has been found, so the NonNull
   * parameters hold; the four Nullable ones may be null.
   */
  private ListitemDocumentBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrierEndIcon, @NonNull ImageButton buttonDocumentMenu,
      @NonNull ImageView imageViewChevron, @NonNull ImageView imageViewDocumentIcon,
      @NonNull ImageView imageViewLocked, @Nullable TextView textViewAnnotations,
      @Nullable TextView textViewDate, @Nullable TextView textViewDetails,
      @NonNull TextView textViewName, @Nullable TextView textViewSize,
      @NonNull TextView textViewVersion) {
    this.rootView = rootView;
    this.barrierEndIcon = barrierEndIcon;
    this.buttonDocumentMenu = buttonDocumentMenu;
    this.imageViewChevron = imageViewChevron;
    this.imageViewDocumentIcon = imageViewDocumentIcon;
    this.imageViewLocked = imageViewLocked;
    this.textViewAnnotations = textViewAnnotations;
    this.textViewDate = textViewDate;
    this.textViewDetails = textViewDetails;
    this.textViewName = textViewName;
    this.textViewSize = textViewSize;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the card itself; attaching here would
    // return the parent instead, and bind would search the wrong tree. A true attachToParent with
    // a null parent makes addView throw.
    View root = inflater.inflate(R.layout.listitem_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDocumentBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.barrierEndIcon;
      Barrier barrierEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (barrierEndIcon == null) {
        break missingId;
      }

      id = R.id.buttonDocumentMenu;
      ImageButton buttonDocumentMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonDocumentMenu == null) {
        break missingId;
      }

      id = R.id.imageViewChevron;
      ImageView imageViewChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageViewChevron == null) {
        break missingId;
      }

      id = R.id.imageViewDocumentIcon;
      ImageView imageViewDocumentIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDocumentIcon == null) {
        break missingId;
      }

      id = R.id.imageViewLocked;
      ImageView imageViewLocked = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLocked == null) {
        break missingId;
      }

      // This view is optional: id is still updated, but there is no break, so a missing
      // annotations view yields a null field. Because id is reassigned before every lookup, if
      // both date and name are missing, the exception names textViewName, the first required view
      // absent.
      id = R.id.textViewAnnotations;
      TextView textViewAnnotations = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textViewDetails;
      TextView textViewDetails = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewSize;
      TextView textViewSize = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      return new ListitemDocumentBinding((MaterialCardView) rootView, barrierEndIcon,
          buttonDocumentMenu, imageViewChevron, imageViewDocumentIcon, imageViewLocked,
          textViewAnnotations, textViewDate, textViewDetails, textViewName, textViewSize,
          textViewVersion);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
