package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ListitemTodoDetailInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as MaterialCardView because bind casts
   * the supplied root to that class.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Barrier barrierTodoCreated;

  @NonNull
  public final Barrier barrierTodoDueDate;

  @NonNull
  public final ImageView imageViewAssigneeAvatar;

  /**
   * findChildViewById searches each child's subtree, so a view nested inside another child such as
   * this ConstraintLayout resolves as well as a direct child does.
   */
  @NonNull
  public final ConstraintLayout layoutAssignee;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTodoAssignee;

  @NonNull
  public final TextView textViewTodoAssigneeLabel;

  @NonNull
  public final TextView textViewTodoCreated;

  @NonNull
  public final TextView textViewTodoCreatedLabel;

  @NonNull
  public final TextView textViewTodoDuedate;

  @NonNull
  public final TextView textViewTodoDuedateLabel;

  @NonNull
  public final TextView textViewTodoName;

  @NonNull
  public final View viewDivider;

  private ListitemTodoDetailInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrierTodoCreated, @NonNull Barrier barrierTodoDueDate,
      @NonNull ImageView imageViewAssigneeAvatar, @NonNull ConstraintLayout layoutAssignee,
      @NonNull TextView textViewDescription, @NonNull TextView textViewTodoAssignee,
      @NonNull TextView textViewTodoAssigneeLabel, @NonNull TextView textViewTodoCreated,
      @NonNull TextView textViewTodoCreatedLabel, @NonNull TextView textViewTodoDuedate,
      @NonNull TextView textViewTodoDuedateLabel, @NonNull TextView textViewTodoName,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.barrierTodoCreated = barrierTodoCreated;
    this.barrierTodoDueDate = barrierTodoDueDate;
    this.imageViewAssigneeAvatar = imageViewAssigneeAvatar;
    this.layoutAssignee = layoutAssignee;
    this.textViewDescription = textViewDescription;
    this.textViewTodoAssignee = textViewTodoAssignee;
    this.textViewTodoAssigneeLabel = textViewTodoAssigneeLabel;
    this.textViewTodoCreated = textViewTodoCreated;
    this.textViewTodoCreatedLabel = textViewTodoCreatedLabel;
    this.textViewTodoDuedate = textViewTodoDuedate;
    this.textViewTodoDuedateLabel = textViewTodoDuedateLabel;
    this.textViewTodoName = textViewTodoName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTodoDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTodoDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from attaching the view, and it is added afterwards.
    // This needs a non-null parent whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.listitem_todo_detail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTodoDetailInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then names that view.
    int id;
    // Lookups run in the order of the fields, and only the first missing view in that order is
    // reported. For example, if both textViewTodoCreated and viewDivider are absent, id holds
    // R.id.textViewTodoCreated when the block is left.
    missingId: {
      id = R.id.barrierTodoCreated;
      Barrier barrierTodoCreated = ViewBindings.findChildViewById(rootView, id);
      if (barrierTodoCreated == null) {
        break missingId;
      }

      id = R.id.barrierTodoDueDate;
      Barrier barrierTodoDueDate = ViewBindings.findChildViewById(rootView, id);
      if (barrierTodoDueDate == null) {
        break missingId;
      }

      id = R.id.imageViewAssigneeAvatar;
      ImageView imageViewAssigneeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAssigneeAvatar == null) {
        break missingId;
      }

      id = R.id.layoutAssignee;
      ConstraintLayout layoutAssignee = ViewBindings.findChildViewById(rootView, id);
      if (layoutAssignee == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewTodoAssignee;
      TextView textViewTodoAssignee = ViewBindings.findChildViewById(rootView, id);
      if (textViewTodoAssignee == null) {
        break missingId;
      }

      id = R.id.textViewTodoAssigneeLabel;
      TextView textViewTodoAssigneeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewTodoAssigneeLabel == null) {
        break missingId;
      }

      id = R.id.textViewTodoCreated;
      TextView textViewTodoCreated = ViewBindings.findChildViewById(rootView, id);
      if (textViewTodoCreated == null) {
        break missingId;
      }

      id = R.id.textViewTodoCreatedLabel;
      TextView textViewTodoCreatedLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewTodoCreatedLabel == null) {
        break missingId;
      }

      id = R.id.textViewTodoDuedate;
      TextView textViewTodoDuedate = ViewBindings.findChildViewById(rootView, id);
      if (textViewTodoDuedate == null) {
        break missingId;
      }

      id = R.id.textViewTodoDuedateLabel;
      TextView textViewTodoDuedateLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewTodoDuedateLabel == null) {
        break missingId;
      }

      id = R.id.textViewTodoName;
      TextView textViewTodoName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTodoName == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast to MaterialCardView runs only after every child is found. A root of the wrong
      // type that still has all children therefore throws ClassCastException rather than the
      // missing-view error.
      return new ListitemTodoDetailInfoBinding((MaterialCardView) rootView, barrierTodoCreated,
          barrierTodoDueDate, imageViewAssigneeAvatar, layoutAssignee, textViewDescription,
          textViewTodoAssignee, textViewTodoAssigneeLabel, textViewTodoCreated,
          textViewTodoCreatedLabel, textViewTodoDuedate, textViewTodoDuedateLabel, textViewTodoName,
          viewDivider);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view is missing in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
