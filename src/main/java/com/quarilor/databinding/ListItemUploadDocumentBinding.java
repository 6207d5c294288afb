package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding class for the `list_item_upload_document` layout file.
 * Provides convenience access to the views defined in the layout file by binding them to fields in the class.
 */
public final class ListItemUploadDocumentBinding implements ViewBinding {
    /**
     * The card root is not exposed as a separate public field; it is reachable only through
     * getRoot.
     */
    @NonNull
    private final MaterialCardView rootView;


    /**
     * ImageButton used to remove a document in the list item for uploading documents.
     */
    @NonNull
    public final ImageButton buttonRemove;

    /**
     * ImageView for displaying the document icon within the `list_item_upload_document` layout.
     */
    @NonNull
    public final ImageView imageDocumentIcon;

    /**
     * A TextView used to display the file name of the document in the list item.
     */
    @NonNull
    public final TextView textFileName;

    private ListItemUploadDocumentBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton buttonRemove,
                                          @NonNull ImageView imageDocumentIcon, @NonNull TextView textFileName) {
        this.rootView = rootView;
        this.buttonRemove = buttonRemove;
        this.imageDocumentIcon = imageDocumentIcon;
        this.textFileName = textFileName;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Inflates the `list_item_upload_document` layout file into a `ListItemUploadDocumentBinding` instance.
     *
     * @param inflater the `LayoutInflater` object that can be used to inflate any views in the layout.
     * @return a `ListItemUploadDocumentBinding` instance bound to the inflated layout file.
     */
    @NonNull
    public static ListItemUploadDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    /**
     * Inflates the layout file associated with the `list_item_upload_document` view
     * and returns an instance of the `ListItemUploadDocumentBinding` class.
     *
     * @param inflater An instance of {@link LayoutInflater} used to inflate the layout.
     * @param parent The parent view that this inflated view will be attached to.
     *               Can be null if no parent is provided.
     * @param attachToParent A boolean flag indicating whether the inflated view should be
     *                       attached to the parent view or not.
     * @return An instance of {@link ListItemUploadDocumentBinding} representing the inflated view.
     */
    public static ListItemUploadDocumentBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the returned view the layout root; attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.list_item_upload_document, parent, false);
        // Passing true with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemUploadDocumentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up; a missing view breaks out to the error below.
        int id;
        // Lookups run in a fixed order, and the first missing view stops the search, so only one
        // missing ID is reported per failure.
        missingId: {
            id = R.id.buttonRemove;
            ImageButton buttonRemove = ViewBindings.findChildViewById(rootView, id);
            if (buttonRemove == null) {
                break missingId;
            }

            id = R.id.imageDocumentIcon;
            ImageView imageDocumentIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageDocumentIcon == null) {
                break missingId;
            }

            id = R.id.textFileName;
            TextView textFileName = ViewBindings.findChildViewById(rootView, id);
            if (textFileName == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a MaterialCardView.
            return new ListItemUploadDocumentBinding((MaterialCardView) rootView, buttonRemove,
                                                     imageDocumentIcon, textFileName);
        }
        // Converts the last attempted ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
