/*
 * Gives typed access to the three count text views for annotations, attachments and revisions on
 * the counters card layout. The one-argument inflate delegates with no parent. The three-argument
 * one inflates, optionally attaches, and passes the root to bind, which finds each count view or
 * throws, so callers never get a half-filled holder.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.card.MaterialCardView;

public final class ListItemDocumentInfoCountersBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView textAnnotationCount;

  @NonNull
  public final TextView textAttachmentCount;

  @NonNull
  public final TextView textRevisionCount;

  private ListItemDocumentInfoCountersBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView textAnnotationCount, @NonNull TextView textAttachmentCount,
      @NonNull TextView textRevisionCount) {
    this.rootView = rootView;
    this.textAnnotationCount = textAnnotationCount;
    this.textAttachmentCount = textAttachmentCount;
    this.textRevisionCount = textRevisionCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentInfoCountersBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to make layout parameters for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentInfoCountersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. Attachment happens below only when asked,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.list_item_document_info_counters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentInfoCountersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declared order and stop at the first miss. If the annotation view is absent,
    // the other two are never searched and the message names textAnnotationCount.
    missingId: {
      id = R.id.textAnnotationCount;
      TextView textAnnotationCount = ViewBindings.findChildViewById(rootView, id);
      if (textAnnotationCount == null) {
        break missingId;
      }

      id = R.id.textAttachmentCount;
      TextView textAttachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (textAttachmentCount == null) {
        break missingId;
      }

      id = R.id.textRevisionCount;
      TextView textRevisionCount = ViewBindings.findChildViewById(rootView, id);
      if (textRevisionCount == null) {
        break missingId;
      }

      return new ListItemDocumentInfoCountersBinding((MaterialCardView) rootView,
          textAnnotationCount, textAttachmentCount, textRevisionCount);
    }
    // Only reached through a break, with id still set to the failed lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
