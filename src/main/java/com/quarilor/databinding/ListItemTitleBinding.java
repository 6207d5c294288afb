package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quarilor.R;

/**
 * Represents the binding class associated with the `list_item_title` layout file for a UI element.
 * Implements {@link ViewBinding} interface to provide type-safe access to the underlying view components.
 */
public final class ListItemTitleBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;


    /**
     * A TextView object used for displaying a title in a list item within the UI.
     * This is the root view of the layout itself.
     */
    @NonNull
    public final TextView textViewTitle;

    /**
     * Both arguments are the same TextView, because the layout consists of that single view.
     */
    private ListItemTitleBinding(@NonNull TextView rootView, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.textViewTitle = textViewTitle;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Inflates the `list_item_title` layout file and returns an instance of {@code ListItemTitleBinding}.
     *
     * @param inflater The {@link LayoutInflater} used to inflate the layout.
     * @return An instance of {@code ListItemTitleBinding} associated with the inflated layout.
     */
    @NonNull
    public static ListItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the `list_item_title` layout file and returns an instance of {@code ListItemTitleBinding}.
     *
     * @param inflater   The {@link LayoutInflater} used to inflate the layout.
     * @param parent     The parent view that will contain the inflated layout. Can be null.
     * @param attachToParent Whether the inflated hierarchy should be attached to the parent view.
     * @return An instance of {@code ListItemTitleBinding} associated with the inflated layout.
     */
    @NonNull
    public static ListItemTitleBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below so bind always sees
        // the inflated root.
        View root = inflater.inflate(R.layout.list_item_title, parent, false);
        // A true flag with a null parent ends in a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a view to the `ListItemTitleBinding` instance.
     * This method is used to create a binding object associated with a `TextView` that represents
     * the title element within a list item layout.
     *
     * @param rootView The root view to bind, which must be a {@link TextView}.
     * @return A fully initialized instance of {@code ListItemTitleBinding}.
     * @throws NullPointerException If {@code rootView} is null.
     */
    @NonNull
    public static ListItemTitleBinding bind(@NonNull View rootView) {
        // The Nullable-unaware callers still get an explicit, named NullPointerException instead
        // of a failure inside the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself is the title view, so no child lookup is done; a root that is not a
        // TextView throws ClassCastException.
        TextView textViewTitle = (TextView) rootView;

        return new ListItemTitleBinding((TextView) rootView, textViewTitle);
    }
}
