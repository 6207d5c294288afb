/*
 * Binds the list_item_document_upload_revision layout, a MaterialCardView root holding a text
 * field, a switch, two RadioGroups and four RadioButtons, to final typed fields. Both inflate
 * overloads inflate the tree and then call bind, which can also wrap a view already inflated from
 * this layout. bind resolves eight children in a fixed order and throws NullPointerException at
 * the first one it cannot find. Because the constructor is private, bind is the only way to create
 * an instance, so every holder has all eight references set. The binding only stores references.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ListItemDocumentUploadRevisionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextInputLayout inputLayoutRevisionDocument;

  @NonNull
  public final TextInputEditText inputRevisionDocument;

  @NonNull
  public final RadioButton radioButtonDoNotRename;

  @NonNull
  public final RadioButton radioButtonNewRevision;

  @NonNull
  public final RadioButton radioButtonRename;

  @NonNull
  public final RadioButton radioButtonReplaceRevision;

  @NonNull
  public final RadioGroup radioGroupRename;

  @NonNull
  public final RadioGroup radioGroupRevisionVersion;

  @NonNull
  public final SwitchMaterial switchRevision;

  /**
   * Private and free of checks, so every non-null guarantee on the fields rests on the lookups in
   * bind having succeeded first.
   */
  private ListItemDocumentUploadRevisionBinding(@NonNull MaterialCardView rootView,
      @NonNull TextInputLayout inputLayoutRevisionDocument,
      @NonNull TextInputEditText inputRevisionDocument,
      @NonNull RadioButton radioButtonDoNotRename, @NonNull RadioButton radioButtonNewRevision,
      @NonNull RadioButton radioButtonRename, @NonNull RadioButton radioButtonReplaceRevision,
      @NonNull RadioGroup radioGroupRename, @NonNull RadioGroup radioGroupRevisionVersion,
      @NonNull SwitchMaterial switchRevision) {
    this.rootView = rootView;
    this.inputLayoutRevisionDocument = inputLayoutRevisionDocument;
    this.inputRevisionDocument = inputRevisionDocument;
    this.radioButtonDoNotRename = radioButtonDoNotRename;
    this.radioButtonNewRevision = radioButtonNewRevision;
    this.radioButtonRename = radioButtonRename;
    this.radioButtonReplaceRevision = radioButtonReplaceRevision;
    this.radioGroupRename = radioGroupRename;
    this.radioGroupRevisionVersion = radioGroupRevisionVersion;
    this.switchRevision = switchRevision;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDocumentUploadRevisionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDocumentUploadRevisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params for the card; attachToParent
    // true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.list_item_document_upload_revision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDocumentUploadRevisionBinding bind(@NonNull View rootView) {
    // Children are resolved in field order: the text layout and its edit text, the four radio
    // buttons, the two radio groups, then the switch; the first missing id decides the message,
    // for example com.quarilor:id/inputLayoutRevisionDocument.
    TextInputLayout inputLayoutRevisionDocument = ViewBindings.findChildViewById(rootView, R.id.inputLayoutRevisionDocument);
    if (inputLayoutRevisionDocument == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.inputLayoutRevisionDocument);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    TextInputEditText inputRevisionDocument = ViewBindings.findChildViewById(rootView, R.id.inputRevisionDocument);
    if (inputRevisionDocument == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.inputRevisionDocument);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // The four radio buttons are looked up independently of the groups, so binding does not check
    // which group each button sits in.
    RadioButton radioButtonDoNotRename = ViewBindings.findChildViewById(rootView, R.id.radioButtonDoNotRename);
    if (radioButtonDoNotRename == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.radioButtonDoNotRename);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    RadioButton radioButtonNewRevision = ViewBindings.findChildViewById(rootView, R.id.radioButtonNewRevision);
    if (radioButtonNewRevision == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.radioButtonNewRevision);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    RadioButton radioButtonRename = ViewBindings.findChildViewById(rootView, R.id.radioButtonRename);
    if (radioButtonRename == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.radioButtonRename);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    RadioButton radioButtonReplaceRevision = ViewBindings.findChildViewById(rootView, R.id.radioButtonReplaceRevision);
    if (radioButtonReplaceRevision == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.radioButtonReplaceRevision);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // The groups are resolved after their buttons; a layout missing only a group still fails, but
    // only once all four button lookups have passed.
    RadioGroup radioGroupRename = ViewBindings.findChildViewById(rootView, R.id.radioGroupRename);
    if (radioGroupRename == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.radioGroupRename);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    RadioGroup radioGroupRevisionVersion = ViewBindings.findChildViewById(rootView, R.id.radioGroupRevisionVersion);
    if (radioGroupRevisionVersion == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.radioGroupRevisionVersion);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // The switch is checked last, so its absence is reported only when all seven earlier ids were
    // found.
    SwitchMaterial switchRevision = ViewBindings.findChildViewById(rootView, R.id.switchRevision);
    if (switchRevision == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.switchRevision);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // The cast requires the root to be a MaterialCardView and throws ClassCastException otherwise;
    // the card is not one of the public fields and is reached through getRoot.
    return new ListItemDocumentUploadRevisionBinding((MaterialCardView) rootView,
        inputLayoutRevisionDocument, inputRevisionDocument, radioButtonDoNotRename,
        radioButtonNewRevision, radioButtonRename, radioButtonReplaceRevision, radioGroupRename,
        radioGroupRevisionVersion, switchRevision);
  }
}
