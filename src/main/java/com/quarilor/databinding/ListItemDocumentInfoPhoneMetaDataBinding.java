/*
 * Exposes the call button and phone text of the phone metadata card layout as typed fields on one
 * holder. Both inflate paths funnel into bind, which either returns a holder with every field set
 * or throws naming the first absent child, so a caller can use the fields without null checks.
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

public final class ListItemDocumentInfoPhoneMetaDataBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton buttonCall;

  @NonNull
  public final TextView textPhone;

  private ListItemDocumentInfoPhoneMetaDataBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton buttonCall, @NonNull TextView textPhone) {
    this.rootView = rootView;
    this.buttonCall = buttonCall;
    this.textPhone = textPhone;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentInfoPhoneMetaDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentInfoPhoneMetaDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the root is added to parent
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_document_info_phone_meta_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentInfoPhoneMetaDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each search so the error after the block names the lookup that
    // failed. With the button present and no phone text, it names textPhone.
    missingId: {
      id = R.id.buttonCall;
      ImageButton buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.textPhone;
      TextView textPhone = ViewBindings.findChildViewById(rootView, id);
      if (textPhone == null) {
        break missingId;
      }

      return new ListItemDocumentInfoPhoneMetaDataBinding((MaterialCardView) rootView, buttonCall,
          textPhone);
    }
    // The exception carries the resource name rather than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
