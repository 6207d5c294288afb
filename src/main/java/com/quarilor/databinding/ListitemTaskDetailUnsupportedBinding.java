/*
 * Binds a layout that is a single TextView, exposed both as the root and as textViewUnsupported.
 * bind does no ID lookup; it rejects a null root and casts the view it is given.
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

public final class ListitemTaskDetailUnsupportedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewUnsupported;

  private ListitemTaskDetailUnsupportedBinding(@NonNull TextView rootView,
      @NonNull TextView textViewUnsupported) {
    this.rootView = rootView;
    this.textViewUnsupported = textViewUnsupported;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTaskDetailUnsupportedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTaskDetailUnsupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies layout parameters for the TextView; addView below
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_task_detail_unsupported, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTaskDetailUnsupportedBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the casts and be stored in both non-null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and field are the same TextView; a root of another view type throws ClassCastException
    // here.
    TextView textViewUnsupported = (TextView) rootView;

    return new ListitemTaskDetailUnsupportedBinding((TextView) rootView, textViewUnsupported);
  }
}
