/*
 * Gives typed access to the map button, address text and title text of the address metadata card
 * layout. Both inflate methods end in bind, which confirms every required child exists before
 * building the holder, so a returned object never has a null field.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.card.MaterialCardView;

public final class ListItemDocumentInfoAddressMetaDataBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton buttonMaps;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textTitle;

  private ListItemDocumentInfoAddressMetaDataBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton buttonMaps, @NonNull TextView textAddress,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonMaps = buttonMaps;
    this.textAddress = textAddress;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentInfoAddressMetaDataBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentInfoAddressMetaDataBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so parent only supplies layout parameters. The root is added by
    // hand below, and a null parent with attachToParent true makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.list_item_document_info_address_meta_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentInfoAddressMetaDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID to id before searching, so a break leaves id naming the first
    // missing child. With the button and address found but no title, the message names textTitle.
    missingId: {
      id = R.id.buttonMaps;
      ImageButton buttonMaps = ViewBindings.findChildViewById(rootView, id);
      if (buttonMaps == null) {
        break missingId;
      }

      id = R.id.textAddress;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a MaterialCardView.
      return new ListItemDocumentInfoAddressMetaDataBinding((MaterialCardView) rootView, buttonMaps,
          textAddress, textTitle);
    }
    // getResourceName expands the numeric ID into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
