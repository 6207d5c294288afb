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
import com.quarilor.views.BadgeView;
import com.google.android.material.card.MaterialCardView;

/**
 * The ListitemAnnotationAllBinding class is a view binding class
 * for the `listitem_annotation_all` layout file. It provides direct references
 * to the views defined in the layout, allowing safe access to them without the
 * need for findViewById calls.
 * <p>
 * This class implements the ViewBinding interface.
 * <p>
 * It provides access to the root view of the layout as well as individual
 * child views by exposing non-null references.
 */
public final class ListitemAnnotationAllBinding implements ViewBinding {
    /**
     * The root and cardViewContent are the same card instance; bind assigns the cast root to both.
     */
    @NonNull
    private final MaterialCardView rootView;


    /**
     * A {@link MaterialCardView} that serves as the container for the annotation content.
     * This is the root view of the layout.
     */
    @NonNull
    public final MaterialCardView cardViewContent;

    /**
     * ImageView displaying the user's avatar.
     */
    @NonNull
    public final ImageView imageViewAvatar;

    /**
     * A badge-like view displaying an annotation number in the "listitem_annotation_all" layout.
     */
    @NonNull
    public final BadgeView textViewAnnotationNumber;

    /**
     * TextView that displays the body of annotation in the UI.
     */
    @NonNull
    public final TextView textViewBody;

    /**
     * A TextView displaying the date associated with an annotation.
     */
    @NonNull
    public final TextView textViewDate;

    /**
     * The `textViewDateSpace` TextView of the annotation layout.
     */
    @NonNull
    public final TextView textViewDateSpace;

    /**
     * TextView that displays the subject of an annotation in the UI.
     */
    @NonNull
    public final TextView textViewSubject;

    /**
     * TextView used to display the user's name in the annotation item layout.
     */
    @NonNull
    public final TextView textViewUserName;

    private ListitemAnnotationAllBinding(@NonNull MaterialCardView rootView,
                                         @NonNull MaterialCardView cardViewContent,
                                         @NonNull ImageView imageViewAvatar,
                                         @NonNull BadgeView textViewAnnotationNumber,
                                         @NonNull TextView textViewBody, @NonNull TextView textViewDate,
                                         @NonNull TextView textViewDateSpace, @NonNull TextView textViewSubject,
                                         @NonNull TextView textViewUserName) {
        this.rootView = rootView;
        this.cardViewContent = cardViewContent;
        this.imageViewAvatar = imageViewAvatar;
        this.textViewAnnotationNumber = textViewAnnotationNumber;
        this.textViewBody = textViewBody;
        this.textViewDate = textViewDate;
        this.textViewDateSpace = textViewDateSpace;
        this.textViewSubject = textViewSubject;
        this.textViewUserName = textViewUserName;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout for the "Annotation All" list item and returns a new
     * instance of ListitemAnnotationAllBinding. This method is used to create
     * a binding object associated with the layout file `listitem_annotation_all.xml`.
     *
     * @param inflater The LayoutInflater object used to inflate the XML layout.
     *                 This parameter cannot be null and is required for view inflation.
     * @return A new instance of ListitemAnnotationAllBinding, containing a reference
     *         to the inflated view.
     */
    @NonNull
    public static ListitemAnnotationAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout for the binding object and optionally attaches it to the provided parent view.
     *
     * @param inflater The LayoutInflater used to inflate the layout. Cannot be null.
     * @param parent The optional parent view to which the inflated layout will be attached. Can be null.
     * @param attachToParent A boolean indicating whether the inflated layout should be attached to the given parent view.
     *                       If true, the root of the inflated layout will be added to the parent view.
     *                       If false, the root of the inflated layout will not be added to the parent.
     * @return A new instance of ListitemAnnotationAllBinding containing references to the inflated view's components.
     */
    @NonNull
    public static ListitemAnnotationAllBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate without attaching so bind receives the card root rather than the parent.
        View root = inflater.inflate(R.layout.listitem_annotation_all, parent, false);
        // When true, parent must be non-null or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemAnnotationAllBinding bind(@NonNull View rootView) {
        // id holds the view being looked up; a missing view breaks out to the error below.
        int id;
        // id records the lookup in progress; the first missing child breaks out with its ID for
        // the error message.
        missingId: {
            // The content card is the root itself, so it needs no lookup and can never be reported
            // missing; a non-card root throws ClassCastException here, before any lookup.
            MaterialCardView cardViewContent = (MaterialCardView) rootView;

            // Seven required children are checked in order: avatar, number, body, date, date
            // space, subject, user name.
            id = R.id.imageViewAvatar;
            ImageView imageViewAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imageViewAvatar == null) {
                break missingId;
            }

            id = R.id.textViewAnnotationNumber;
            BadgeView textViewAnnotationNumber = ViewBindings.findChildViewById(rootView, id);
            if (textViewAnnotationNumber == null) {
                break missingId;
            }

            id = R.id.textViewBody;
            TextView textViewBody = ViewBindings.findChildViewById(rootView, id);
            if (textViewBody == null) {
                break missingId;
            }

            id = R.id.textViewDate;
            TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
            if (textViewDate == null) {
                break missingId;
            }

            id = R.id.textViewDateSpace;
            TextView textViewDateSpace = ViewBindings.findChildViewById(rootView, id);
            if (textViewDateSpace == null) {
                break missingId;
            }

            id = R.id.textViewSubject;
            TextView textViewSubject = ViewBindings.findChildViewById(rootView, id);
            if (textViewSubject == null) {
                break missingId;
            }

            id = R.id.textViewUserName;
            TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
            if (textViewUserName == null) {
                break missingId;
            }

            return new ListitemAnnotationAllBinding((MaterialCardView) rootView, cardViewContent,
                    imageViewAvatar, textViewAnnotationNumber, textViewBody, textViewDate, textViewDateSpace,
                    textViewSubject, textViewUserName);
        }
        // Reports only the first missing ID in lookup order; later missing views surface after
        // that one is fixed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
