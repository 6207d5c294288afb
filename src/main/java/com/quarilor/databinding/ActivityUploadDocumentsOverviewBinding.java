/*
 * Binds the upload-documents overview layout and gives direct references to its add button, button
 * row, document list and toolbar. inflate produces the view tree and passes its root to bind. bind
 * looks up the four views in order and either throws for the first one missing or returns an
 * instance whose fields are all non-null. No adapter or layout manager is set on the list here, so
 * the caller must provide them.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.button.MaterialButton;

/**
 * The constructor is private, so instances exist only after bind has found every required view.
 */
public final class ActivityUploadDocumentsOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAddData;

  @NonNull
  public final ConstraintLayout layoutButtons;

  @NonNull
  public final RecyclerView listDocuments;

  @NonNull
  public final Toolbar toolbar;

  private ActivityUploadDocumentsOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAddData, @NonNull ConstraintLayout layoutButtons,
      @NonNull RecyclerView listDocuments, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonAddData = buttonAddData;
    this.layoutButtons = layoutButtons;
    this.listDocuments = listDocuments;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadDocumentsOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the returned root is not in any view
    // hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadDocumentsOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params during inflation. It is attached only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_upload_documents_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadDocumentsOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still naming that view. With both the button and the
    // list missing, the button is reported because it is checked first.
    missingId: {
      id = R.id.buttonAddData;
      MaterialButton buttonAddData = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddData == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      ConstraintLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.listDocuments;
      RecyclerView listDocuments = ViewBindings.findChildViewById(rootView, id);
      if (listDocuments == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; otherwise bind throws
      // ClassCastException.
      return new ActivityUploadDocumentsOverviewBinding((ConstraintLayout) rootView, buttonAddData,
          layoutButtons, listDocuments, toolbar);
    }
    // The failing numeric id is turned into its resource name so the exception message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
