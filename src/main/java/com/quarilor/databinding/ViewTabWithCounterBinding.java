/*
 * Binds a tab layout rooted at a ConstraintLayout, holding a title TextView and a count shown in a
 * BadgeView. Both inflate overloads finish in bind. bind finds the two children by id, throws
 * naming the first one missing, and casts the root only after both are found.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.quarilor.views.BadgeView;

public final class ViewTabWithCounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BadgeView textViewTabCount;

  @NonNull
  public final TextView textViewTabTitle;

  private ViewTabWithCounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeView textViewTabCount, @NonNull TextView textViewTabTitle) {
    this.rootView = rootView;
    this.textViewTabCount = textViewTabCount;
    this.textViewTabTitle = textViewTabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabWithCounterBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and false, so nothing is attached and the root
    // gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabWithCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and the view is added by hand afterwards. attachToParent true with
    // a null parent throws from addView.
    View root = inflater.inflate(R.layout.view_tab_with_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabWithCounterBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then names that view.
    int id;
    // textViewTabCount is checked before textViewTabTitle, so when both are missing the message
    // names textViewTabCount.
    missingId: {
      id = R.id.textViewTabCount;
      BadgeView textViewTabCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewTabCount == null) {
        break missingId;
      }

      id = R.id.textViewTabTitle;
      TextView textViewTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTabTitle == null) {
        break missingId;
      }

      // A root with both children but not a ConstraintLayout passes the lookups and then fails
      // this cast with ClassCastException.
      return new ViewTabWithCounterBinding((ConstraintLayout) rootView, textViewTabCount,
          textViewTabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
