/*
 * Binds a log line of the to-do comment list, a lone TextView exposed both as the root and as
 * textViewLog. The inflate overloads pass the inflated view to bind, which checks for null, casts
 * the view and stores it in both fields.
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

public final class ListitemTodoDetailCommentsLogBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewLog;

  private ListitemTodoDetailCommentsLogBinding(@NonNull TextView rootView,
      @NonNull TextView textViewLog) {
    this.rootView = rootView;
    this.textViewLog = textViewLog;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTodoDetailCommentsLogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters, and the returned row is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTodoDetailCommentsLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_todo_detail_comments_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTodoDetailCommentsLogBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the casts and end up in both non-null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The log text is the root itself; a root of another type throws ClassCastException.
    TextView textViewLog = (TextView) rootView;

    return new ListitemTodoDetailCommentsLogBinding((TextView) rootView, textViewLog);
  }
}
