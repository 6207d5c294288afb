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
 * Represents the binding class for the `list_item_project_contact` layout file in the project.
 * This class implements {@link ViewBinding} and holds view references for the elements in the corresponding layout,
 * binding UI components defined in the `list_item_project_contact.xml` file.
 * <p>
 * This class provides the following features:
 * - Access to the root view of the bound layout via {@code getRoot}.
 * - Bindings for specific views/components contained within the layout.
 */
public final class ListItemProjectContactBinding implements ViewBinding {
    /**
     * The root and cardView fields hold the same MaterialCardView instance; bind passes the root
     * cast twice.
     */
    @NonNull
    private final MaterialCardView rootView;


    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ImageView imageAvatar;

    @NonNull
    public final TextView textName;

    /**
     * Constructor for the ViewBinding class for the `list_item_project_contact` layout file.
     *
     * @param rootView    The root view of the layout. This is the topmost parent view in the layout hierarchy.
     * @param cardView    The {@link MaterialCardView} instance used as a container component in the layout.
     * @param imageAvatar The {@link ImageView} instance used for displaying an avatar in the layout.
     * @param textName    The {@link TextView} instance representing the name field in the layout.
     */
    private ListItemProjectContactBinding(@NonNull MaterialCardView rootView,
                                          @NonNull MaterialCardView cardView, @NonNull ImageView imageAvatar,
                                          @NonNull TextView textName) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.imageAvatar = imageAvatar;
        this.textName = textName;
    }

    /**
     * {@inheritDoc}
     *
     * @return the root {@link MaterialCardView} for this binding
     */
    @NonNull
    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Inflates the `list_item_project_contact` layout file and returns an instance of {@code ListItemProjectContactBinding}.
     *
     * @param inflater The {@link LayoutInflater} to be used to inflate the layout.
     * @return An instance of {@code ListItemProjectContactBinding} bound to the inflated layout.
     */
    @NonNull
    public static ListItemProjectContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout for the ListItemProjectContact view and optionally attaches it to the provided parent ViewGroup.
     * Returns an instance of {@code ListItemProjectContactBinding} which binds to the inflated layout.
     *
     * @param inflater The {@link LayoutInflater} used to inflate the layout.
     * @param parent   The parent ViewGroup to which the root view of the inflated layout will be attached if attachToParent is true. Can be null.
     * @param attachToParent If true, the inflated layout will be attached to the provided parent ViewGroup. If false, the layout will be returned but not attached.
     * @return An instance of {@code ListItemProjectContactBinding} bound to the inflated layout.
     */
    @NonNull
    public static ListItemProjectContactBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params for the
        // root; attaching is done by hand below so the root view, not the parent, is what bind
        // receives.
        View root = inflater.inflate(R.layout.list_item_project_contact, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException, despite the Nullable annotation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the views of the inflated layout to provide an instance of {@code ListItemProjectContactBinding}.
     * This method maps the UI components in the layout to their corresponding binding fields for programmatic access.
     *
     * @param rootView The root view of the inflated layout. Must be of type {@link MaterialCardView} as defined in the layout.
     * @return An instance of {@code ListItemProjectContactBinding} containing the mapped views from the layout.
     * @throws NullPointerException if a required view in the layout is not found.
     */
    @NonNull
    public static ListItemProjectContactBinding bind(@NonNull View rootView) {
        // id holds the view being looked up; a missing view breaks out to the error below.
        int id;
        // Each lookup stores its ID in id before searching, so on a miss the error message names
        // exactly the first view that was not found.
        missingId: {
            id = R.id.imageAvatar;
            ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imageAvatar == null) {
                break missingId;
            }

            id = R.id.textName;
            TextView textName = ViewBindings.findChildViewById(rootView, id);
            if (textName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a MaterialCardView; the
            // same instance fills both rootView and cardView.
            return new ListItemProjectContactBinding((MaterialCardView) rootView, (MaterialCardView) rootView,
                    imageAvatar, textName);
        }
        // getResourceName turns the numeric ID into a readable name for the message; it throws if
        // the ID is not a valid resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
