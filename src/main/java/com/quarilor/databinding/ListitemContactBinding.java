package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding class corresponding to the `listitem_contact` layout file.
 * It provides access to the views defined in the layout.
 *
 * The purpose of this class is to facilitate easier binding to the views of the
 * `listitem_contact.xml` layout without requiring manual calls to `findViewById`.
 *
 * This class implements the {@link ViewBinding} interface, allowing for type-safe
 * view binding during layout inflation and usage.
 */
public final class ListitemContactBinding implements ViewBinding {
    /**
     * Unlike the other views, textViewExtraInfo may be null, so callers must check it before use.
     */
    @NonNull
    private final MaterialCardView rootView;


    /**
     * An {@link ImageView} instance used to display the avatar image of a contact in the list item view.
     */
    @NonNull
    public final ImageView imageViewAvatar;

    /**
     * TextView for displaying the description text of a contact.
     */
    @NonNull
    public final TextView textViewDescription;

    /**
     * TextView used to display additional information related to a contact in a list item layout.
     * Null when the layout does not contain this view.
     */
    @Nullable
    public final TextView textViewExtraInfo;

    /**
     * A TextView in the binding class representing the name view in the list item layout.
     */
    @NonNull
    public final TextView textViewName;

    private ListitemContactBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imageViewAvatar,
                                   @NonNull TextView textViewDescription, @Nullable TextView textViewExtraInfo,
                                   @NonNull TextView textViewName) {
        this.rootView = rootView;
        this.imageViewAvatar = imageViewAvatar;
        this.textViewDescription = textViewDescription;
        this.textViewExtraInfo = textViewExtraInfo;
        this.textViewName = textViewName;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout associated with the {@link ListitemContactBinding} instance.
     * This method creates a new instance of the binding class, binding the inflated views to their respective fields.
     *
     * @param inflater The {@link LayoutInflater} used to inflate the layout. Must not be null.
     * @return A fully initialized instance of {@link ListitemContactBinding} with references to the inflated views.
     */
    @NonNull
    public static ListitemContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout for the given binding class and returns an instance of
     * {@link ListitemContactBinding}.
     *
     * @param inflater The {@link LayoutInflater} used to inflate the view.
     * @param parent The parent {@link ViewGroup} into which the inflated view will be attached.
     *               This can be null if the view is not going to be attached immediately.
     * @param attachToParent Whether the inflated view should be attached to the provided parent.
     *                       If true, the inflated view is added to the parent.
     *                       If false, the view is inflated without attaching to the parent.
     * @return An instance of {@link ListitemContactBinding} associated with the inflated view.
     */
    @NonNull
    public static ListitemContactBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate unattached so bind gets the card root; attaching follows separately.
        View root = inflater.inflate(R.layout.listitem_contact, parent, false);
        // With attachToParent true a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemContactBinding bind(@NonNull View rootView) {
        // id holds the view being looked up; a missing required view breaks out to the error below.
        int id;
        // The first missing required view breaks out with its ID left in id for the error message.
        missingId: {
            id = R.id.imageViewAvatar;
            ImageView imageViewAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imageViewAvatar == null) {
                break missingId;
            }

            id = R.id.textViewDescription;
            TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewDescription == null) {
                break missingId;
            }

            // Optional view: may be absent from the layout.
            id = R.id.textViewExtraInfo;
            // No null check: a missing extra-info view is stored as null instead of failing the
            // bind.
            TextView textViewExtraInfo = ViewBindings.findChildViewById(rootView, id);

            // id is overwritten here, so a missing name is reported by its own ID, not the
            // optional one.
            id = R.id.textViewName;
            TextView textViewName = ViewBindings.findChildViewById(rootView, id);
            if (textViewName == null) {
                break missingId;
            }

            // A root that is not a MaterialCardView throws ClassCastException here.
            return new ListitemContactBinding((MaterialCardView) rootView, imageViewAvatar, textViewDescription,
                                              textViewExtraInfo, textViewName);
        }
        // Only required views reach this point; getResourceName throws if the ID is invalid.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
