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
import com.google.android.material.button.MaterialButton;

/**
 * The ListItemUploadDocumentGeneralInfoBinding class provides a binding to the layout associated with
 * the general information section of a document upload item. It facilitates accessing views directly
 * from the inflated layout with type-safe references.
 * <p>
 * This class implements the ViewBinding interface and provides methods for inflating the layout
 * and for binding directly to the view hierarchy.
 */
public final class ListItemUploadDocumentGeneralInfoBinding implements ViewBinding {
    /**
     * The root is a ConstraintLayout; bind casts to it, so changing the layout root type requires
     * changing this field.
     */
    @NonNull
    private final ConstraintLayout rootView;


    /**
     * Button for applying the entered information to all uploads.
     */
    @NonNull
    public final MaterialButton buttonApplyToAllUploads;

    /**
     * A TextView binding for the document index text within the `list_item_upload_document_general_info` layout.
     * Represents a text view that displays the index of a document item in an upload list.
     */
    @NonNull
    public final TextView textDocumentIndex;

    /**
     * A TextView binding for the "Required Info Title" text in the `list_item_upload_document_general_info` layout.
     */
    @NonNull
    public final TextView textRequiredInfoTitle;

    private ListItemUploadDocumentGeneralInfoBinding(@NonNull ConstraintLayout rootView,
                                                     @NonNull MaterialButton buttonApplyToAllUploads,
                                                     @NonNull TextView textDocumentIndex,
                                                     @NonNull TextView textRequiredInfoTitle) {
        this.rootView = rootView;
        this.buttonApplyToAllUploads = buttonApplyToAllUploads;
        this.textDocumentIndex = textDocumentIndex;
        this.textRequiredInfoTitle = textRequiredInfoTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout for the `ListItemUploadDocumentGeneralInfoBinding`.
     * This method creates an instance of the binding class by inflating the associated layout file.
     *
     * @param inflater The {@link LayoutInflater} used to inflate the layout file.
     *                 This inflater is responsible for creating the views from the XML layout.
     * @return A new instance of `ListItemUploadDocumentGeneralInfoBinding` containing references
     *         to the views defined in the layout file.
     */
    @NonNull
    public static ListItemUploadDocumentGeneralInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the `ListItemUploadDocumentGeneralInfo` layout and optionally attaches it to the given parent view.
     *
     * @param inflater The layout inflater used to inflate the layout.
     * @param parent   The parent view to which the inflated layout may optionally be attached.
     *                 Can be null if no parent view is specified.
     * @param attachToParent Whether the inflated layout should be attached to the parent view.
     *                       If true, the layout is added to the parent's view hierarchy.
     *                       If false, the layout is just inflated but not added to the parent.
     * @return An instance of {@link ListItemUploadDocumentGeneralInfoBinding} corresponding to the inflated layout.
     */
    @NonNull
    public static ListItemUploadDocumentGeneralInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent,
                                                                   boolean attachToParent) {
        // The parent is used only for layout params; the root is attached separately so bind
        // receives it directly.
        View root = inflater.inflate(R.layout.list_item_upload_document_general_info, parent, false);
        // With attachToParent true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a view to an instance of the `ListItemUploadDocumentGeneralInfoBinding`.
     * The method sets the provided view as the root view and maps its child views to the
     * corresponding fields in the `ListItemUploadDocumentGeneralInfoBinding` class.
     *
     * @param rootView The root view of the layout to be bound. It is expected to contain
     *                 the necessary child views identified by their respective IDs.
     * @return An instance of `ListItemUploadDocumentGeneralInfoBinding` associated with the
     *         provided root view.
     * @throws NullPointerException If a required view is missing in the provided root view.
     */
    @NonNull
    public static ListItemUploadDocumentGeneralInfoBinding bind(@NonNull View rootView) {
        // id holds the view being looked up; a missing view breaks out to the error below.
        int id;
        // The first absent view ends the block with id still set to its ID, which the error below
        // reports.
        missingId: {
            // Order of checks: button, index text, title text; only the first missing one is
            // reported.
            id = R.id.buttonApplyToAllUploads;
            MaterialButton buttonApplyToAllUploads = ViewBindings.findChildViewById(rootView, id);
            if (buttonApplyToAllUploads == null) {
                break missingId;
            }

            id = R.id.textDocumentIndex;
            TextView textDocumentIndex = ViewBindings.findChildViewById(rootView, id);
            if (textDocumentIndex == null) {
                break missingId;
            }

            id = R.id.textRequiredInfoTitle;
            TextView textRequiredInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (textRequiredInfoTitle == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after all
            // children were found.
            return new ListItemUploadDocumentGeneralInfoBinding((ConstraintLayout) rootView,
                    buttonApplyToAllUploads, textDocumentIndex, textRequiredInfoTitle);
        }
        // getResourceName maps the numeric ID to a readable name; an invalid ID makes it throw
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
