/*
 * Binds a document card layout with a preview area, rooted in a MaterialCardView, to typed fields
 * for its thirteen child views. Both inflate overloads load the card layout and delegate to bind.
 * bind looks up every child in a fixed order and requires all of them, so none of the public
 * fields can be null. A missing view aborts with a NullPointerException naming the first absent
 * ID, and a root that is not a MaterialCardView fails the cast.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.card.MaterialCardView;

public final class ListitemDocumentCardBinding implements ViewBinding {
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

  @NonNull
  public final ImageView imageViewPreview;

  @NonNull
  public final ImageView imageViewPreviewUnavailable;

  /**
   * An inner ConstraintLayout that bind finds by ID beneath the card.
   */
  @NonNull
  public final ConstraintLayout layoutInfo;

  @NonNull
  public final TextView textViewDetails;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewVersion;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewPreviewSpace;

  /**
   * Receives views that bind has already checked for null. The constructor performs no checks of
   * its own and is private, so bind is the only way to build an instance.
   */
  private ListitemDocumentCardBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrierEndIcon, @NonNull ImageButton buttonDocumentMenu,
      @NonNull ImageView imageViewChevron, @NonNull ImageView imageViewDocumentIcon,
      @NonNull ImageView imageViewLocked, @NonNull ImageView imageViewPreview,
      @NonNull ImageView imageViewPreviewUnavailable, @NonNull ConstraintLayout layoutInfo,
      @NonNull TextView textViewDetails, @NonNull TextView textViewName,
      @NonNull TextView textViewVersion, @NonNull View viewDivider, @NonNull View viewPreviewSpace) {
    this.rootView = rootView;
    this.barrierEndIcon = barrierEndIcon;
    this.buttonDocumentMenu = buttonDocumentMenu;
    this.imageViewChevron = imageViewChevron;
    this.imageViewDocumentIcon = imageViewDocumentIcon;
    this.imageViewLocked = imageViewLocked;
    this.imageViewPreview = imageViewPreview;
    this.imageViewPreviewUnavailable = imageViewPreviewUnavailable;
    this.layoutInfo = layoutInfo;
    this.textViewDetails = textViewDetails;
    this.textViewName = textViewName;
    this.textViewVersion = textViewVersion;
    this.viewDivider = viewDivider;
    this.viewPreviewSpace = viewPreviewSpace;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDocumentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to build layout parameters
    // for, so the inflater drops them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDocumentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, since attaching there would make it return
    // the parent. The card is attached afterwards, so bind still receives the card. A true flag
    // with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.listitem_document_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDocumentCardBinding bind(@NonNull View rootView) {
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

      // Each lookup first stores its ID in id, so on a break id names exactly the view that was
      // missing. For example, if imageViewPreview is absent, the earlier five views were found,
      // the exception reports imageViewPreview, and the later lookups never run.
      id = R.id.imageViewPreview;
      ImageView imageViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPreview == null) {
        break missingId;
      }

      id = R.id.imageViewPreviewUnavailable;
      ImageView imageViewPreviewUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPreviewUnavailable == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      ConstraintLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.textViewDetails;
      TextView textViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetails == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.viewPreviewSpace;
      View viewPreviewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewPreviewSpace == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the layout root is another view type.
      return new ListitemDocumentCardBinding((MaterialCardView) rootView, barrierEndIcon,
          buttonDocumentMenu, imageViewChevron, imageViewDocumentIcon, imageViewLocked,
          imageViewPreview, imageViewPreviewUnavailable, layoutInfo, textViewDetails, textViewName,
          textViewVersion, viewDivider, viewPreviewSpace);
    }
    // getResourceName converts the integer ID to its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
