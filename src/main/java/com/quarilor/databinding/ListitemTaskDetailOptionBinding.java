/*
 * Binds a selectable option row whose root is a MaterialCardView holding an avatar image, a radio
 * button and a name text. Both inflate overloads pass the inflated root to bind, which casts it to
 * the card and then finds the three children by ID in order. The card is exposed twice, through
 * getRoot and as cardView, and both are the same object. If any child is absent, bind throws a
 * NullPointerException naming it.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.card.MaterialCardView;

public final class ListitemTaskDetailOptionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as the root; no ID lookup is done for it.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imageViewAvatar;

  @NonNull
  public final RadioButton radioButtonOption;

  @NonNull
  public final TextView textViewOptionName;

  private ListitemTaskDetailOptionBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView imageViewAvatar,
      @NonNull RadioButton radioButtonOption, @NonNull TextView textViewOptionName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageViewAvatar = imageViewAvatar;
    this.radioButtonOption = radioButtonOption;
    this.textViewOptionName = textViewOptionName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTaskDetailOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTaskDetailOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_task_detail_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTaskDetailOptionBinding bind(@NonNull View rootView) {
    // The root view is the card itself; the first missing child view is reported by its ID.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException
      // even when all children exist.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.imageViewAvatar;
      ImageView imageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAvatar == null) {
        break missingId;
      }

      // The lookup order is avatar, radio button, name. If the avatar and the name are both
      // missing, only the avatar ID is reported.
      id = R.id.radioButtonOption;
      RadioButton radioButtonOption = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonOption == null) {
        break missingId;
      }

      id = R.id.textViewOptionName;
      TextView textViewOptionName = ViewBindings.findChildViewById(rootView, id);
      if (textViewOptionName == null) {
        break missingId;
      }

      return new ListitemTaskDetailOptionBinding((MaterialCardView) rootView, cardView,
          imageViewAvatar, radioButtonOption, textViewOptionName);
    }
    // id holds the ID whose lookup failed, resolved here to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
