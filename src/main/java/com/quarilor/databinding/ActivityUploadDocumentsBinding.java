/*
 * Binds the upload-documents layout. inflate builds the view tree, and bind resolves fourteen
 * child views in a fixed order, stopping at the first one missing, then passes them all to the
 * private constructor. Every field is non-null once an instance exists, including the nested
 * loading binding. Callers can therefore use the barrier, the five buttons, the fragment
 * container, the button row, the four text views and the toolbar without null checks. The loading
 * view is handed to LayoutLoadingBinding.bind, and that result is stored instead of the raw view.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.button.MaterialButton;

/**
 * Instances come only from bind, so every field matches a view that bind actually found.
 */
public final class ActivityUploadDocumentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierNamePreview;

  @NonNull
  public final MaterialButton buttonNextDocument;

  @NonNull
  public final MaterialButton buttonSaveDocument;

  @NonNull
  public final MaterialButton buttonUploadAll;

  @NonNull
  public final MaterialButton buttonUploadAllDocuments;

  @NonNull
  public final MaterialButton buttonUploadDocument;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ConstraintLayout layoutButtons;

  @NonNull
  public final TextView textViewRename;

  @NonNull
  public final TextView textViewRenameLabel;

  @NonNull
  public final TextView textViewRevisionName;

  @NonNull
  public final TextView textViewRevisionVersion;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This is a nested binding built from the view found under the viewLoading id. Through it, the
   * loading layout's views are reached without another lookup from the root.
   */
  @NonNull
  public final LayoutLoadingBinding viewLoading;

  /**
   * The constructor only assigns fields; every null check has already happened in bind before it
   * is called.
   */
  private ActivityUploadDocumentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierNamePreview, @NonNull MaterialButton buttonNextDocument,
      @NonNull MaterialButton buttonSaveDocument, @NonNull MaterialButton buttonUploadAll,
      @NonNull MaterialButton buttonUploadAllDocuments, @NonNull MaterialButton buttonUploadDocument,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ConstraintLayout layoutButtons,
      @NonNull TextView textViewRename, @NonNull TextView textViewRenameLabel,
      @NonNull TextView textViewRevisionName, @NonNull TextView textViewRevisionVersion,
      @NonNull Toolbar toolbar, @NonNull LayoutLoadingBinding viewLoading) {
    this.rootView = rootView;
    this.barrierNamePreview = barrierNamePreview;
    this.buttonNextDocument = buttonNextDocument;
    this.buttonSaveDocument = buttonSaveDocument;
    this.buttonUploadAll = buttonUploadAll;
    this.buttonUploadAllDocuments = buttonUploadAllDocuments;
    this.buttonUploadDocument = buttonUploadDocument;
    this.fragmentContainer = fragmentContainer;
    this.layoutButtons = layoutButtons;
    this.textViewRename = textViewRename;
    this.textViewRenameLabel = textViewRenameLabel;
    this.textViewRevisionName = textViewRevisionName;
    this.textViewRevisionVersion = textViewRevisionVersion;
    this.toolbar = toolbar;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attachment, so the caller must place
    // getRoot in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only influences layout params during inflation. Attachment is a separate
    // addView step that runs when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_upload_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadDocumentsBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, any null lookup breaks out to the throw below with id set to the view
    // just looked up. Example: if buttonSaveDocument is absent, id holds its ID when the break
    // happens. The message then names it, even though later views such as the toolbar were never
    // looked up.
    missingId: {
      id = R.id.barrierNamePreview;
      Barrier barrierNamePreview = ViewBindings.findChildViewById(rootView, id);
      if (barrierNamePreview == null) {
        break missingId;
      }

      id = R.id.buttonNextDocument;
      MaterialButton buttonNextDocument = ViewBindings.findChildViewById(rootView, id);
      if (buttonNextDocument == null) {
        break missingId;
      }

      id = R.id.buttonSaveDocument;
      MaterialButton buttonSaveDocument = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveDocument == null) {
        break missingId;
      }

      id = R.id.buttonUploadAll;
      MaterialButton buttonUploadAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonUploadAll == null) {
        break missingId;
      }

      id = R.id.buttonUploadAllDocuments;
      MaterialButton buttonUploadAllDocuments = ViewBindings.findChildViewById(rootView, id);
      if (buttonUploadAllDocuments == null) {
        break missingId;
      }

      id = R.id.buttonUploadDocument;
      MaterialButton buttonUploadDocument = ViewBindings.findChildViewById(rootView, id);
      if (buttonUploadDocument == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      ConstraintLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.textViewRename;
      TextView textViewRename = ViewBindings.findChildViewById(rootView, id);
      if (textViewRename == null) {
        break missingId;
      }

      id = R.id.textViewRenameLabel;
      TextView textViewRenameLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewRenameLabel == null) {
        break missingId;
      }

      id = R.id.textViewRevisionName;
      TextView textViewRevisionName = ViewBindings.findChildViewById(rootView, id);
      if (textViewRevisionName == null) {
        break missingId;
      }

      id = R.id.textViewRevisionVersion;
      TextView textViewRevisionVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewRevisionVersion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The loading view is required here. It is checked for null before being passed to the
      // nested bind, so that bind never receives null.
      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_viewLoading = LayoutLoadingBinding.bind(viewLoading);

      // The cast assumes the layout's root is a ConstraintLayout; a different root type makes bind
      // throw ClassCastException.
      return new ActivityUploadDocumentsBinding((ConstraintLayout) rootView, barrierNamePreview,
          buttonNextDocument, buttonSaveDocument, buttonUploadAll, buttonUploadAllDocuments,
          buttonUploadDocument, fragmentContainer, layoutButtons, textViewRename, textViewRenameLabel,
          textViewRevisionName, textViewRevisionVersion, toolbar, binding_viewLoading);
    }
    // getResourceName converts the failing numeric id into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
