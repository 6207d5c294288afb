/*
 * Binds the list_item_dropdown layout, whose entire content is a single TextView root. The inflate
 * overloads feed bind, and bind wraps the root without any child lookups.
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

public final class ListItemDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textItem;

  private ListItemDropdownBinding(@NonNull TextView rootView, @NonNull TextView textItem) {
    this.rootView = rootView;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDropdownBinding bind(@NonNull View rootView) {
    // This explicit null check gives a clear NullPointerException message, rootView, before the
    // casts run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The TextView is the root itself, so textItem and getRoot return the same object; any other
    // root type throws ClassCastException.
    TextView textItem = (TextView) rootView;

    return new ListItemDropdownBinding((TextView) rootView, textItem);
  }
}
