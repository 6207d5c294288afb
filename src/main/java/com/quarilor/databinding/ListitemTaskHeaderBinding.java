/*
 * Binds the task list header layout, a lone TextView that serves both as the root and as
 * textViewHeader. Both inflate overloads reach bind, which checks for null and casts without any
 * child lookup.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quarilor.R;

public final class ListitemTaskHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewHeader;

  private ListitemTaskHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView textViewHeader) {
    this.rootView = rootView;
    this.textViewHeader = textViewHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTaskHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the header gets no layout parameters from a container until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTaskHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_task_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTaskHeaderBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the casts and be stored in both non-null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The header text is the root itself; a root of another type throws ClassCastException.
    TextView textViewHeader = (TextView) rootView;

    return new ListitemTaskHeaderBinding((TextView) rootView, textViewHeader);
  }
}
