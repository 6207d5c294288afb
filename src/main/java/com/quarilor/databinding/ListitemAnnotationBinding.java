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
 * ListitemAnnotationBinding class provides access to the view bindings of the layout
 * associated with the list item for annotations. It ensures type-safe access to views
 * defined in the associated XML layout file.
 * <p>
 * This binding class allows interaction with various components of the list item,
 * such as user avatar, annotation number, date, subject, and body text.
 */
public final class ListitemAnnotationBinding implements ViewBinding {
    /**
     * Shares its structure and required IDs with ListitemAnnotationAllBinding; the root and
     * cardViewContent are one instance.
     */
    @NonNull
    private final MaterialCardView rootView;


    /**
     * A card view container that encapsulates the content layout for the annotation list item.
     * This is the root view of the layout.
     */
    @NonNull
    public final MaterialCardView cardViewContent;

    /**
     * ImageView for the user's avatar in the annotation item layout.
     */
    @NonNull
    public final ImageView imageViewAvatar;

    /**
     * A badge-like view displaying the annotation number of a list item.
     */
    @NonNull
    public final BadgeView textViewAnnotationNumber;

    /**
     * A TextView element that displays the body of an annotation in a list item.
     */
    @NonNull
    public final TextView textViewBody;

    /**
     * A TextView displaying the date of the annotation.
     */
    @NonNull
    public final TextView textViewDate;

    /**
     * The `textViewDateSpace` TextView of the annotation list item view.
     */
    @NonNull
    public final TextView textViewDateSpace;

    /**
     * TextView to display the subject of the annotation in the UI.
     */
    @NonNull
    public final TextView textViewSubject;

    /**
     * TextView representing the user name in the annotation item layout.
     */
    @NonNull
    public final TextView textViewUserName;

    private ListitemAnnotationBinding(@NonNull MaterialCardView rootView,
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
     * Inflates the layout associated with this binding class and returns a new instance
     * of {@link ListitemAnnotationBinding} with the inflated views.
     *
     * @param inflater The LayoutInflater used to inflate the layout. Must not be null.
     * @return A new instance of {@link ListitemAnnotationBinding} containing references to the
     *         views defined in the associated layout.
     */
    @NonNull
    public static ListitemAnnotationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout associated with this {@link ListitemAnnotationBinding} class and optionally attaches it to the specified parent ViewGroup.
     *
     * @param inflater The {@link LayoutInflater} used to inflate the layout. This inflater provides the mechanism to create the root view.
     * @param parent The {@link ViewGroup} to which the root of the inflated layout may optionally be attached. Can be null if no parent is specified.
     * @param attachToParent A boolean flag indicating whether the inflated layout should be attached to the parent view.
     *                        If true, the root of the inflated hierarchy will be added as a child to the parent.
     *                        If false, the layout is only inflated and not added to the parent.
     * @return A new instance of {@link ListitemAnnotationBinding} which contains references to the views in the inflated layout.
     */
    @NonNull
    public static ListitemAnnotationBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate unattached so the card root is what bind receives; attaching is a separate step.
        View root = inflater.inflate(R.layout.listitem_annotation, parent, false);
        // A true flag with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemAnnotationBinding bind(@NonNull View rootView) {
        // id holds the view being looked up; a missing view breaks out to the error below.
        int id;
        // id tracks the current lookup so the error below names the first view that was not found.
        missingId: {
            // The root doubles as the content card; a root of another type throws
            // ClassCastException before any child lookup.
            MaterialCardView cardViewContent = (MaterialCardView) rootView;

            // Required children are checked in a fixed order; a single null stops the search.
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

            return new ListitemAnnotationBinding((MaterialCardView) rootView, cardViewContent, imageViewAvatar,
                    textViewAnnotationNumber, textViewBody, textViewDate, textViewDateSpace, textViewSubject,
                    textViewUserName);
        }
        // getResourceName converts the failing ID to a readable name and throws itself if the ID
        // is invalid.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
