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
 * A binding class for the "listitem_contact_header" layout file.
 * It provides an interface to access the views defined in the layout
 * and creates a typed binding instance for the root view of the layout.
 *
 * The root view bound to this class is a {@link TextView}.
 */
public final class ListitemContactHeaderBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;


    /**
     * Represents a UI binding for the TextView displayed within the contact header list item.
     * This binding provides a convenient way to programmatically access and manipulate the TextView.
     */
    @NonNull
    public final TextView textViewHeader;

    /**
     * Both arguments are the same TextView, since the header layout is that single view.
     */
    private ListitemContactHeaderBinding(@NonNull TextView rootView, @NonNull TextView textViewHeader) {
        this.rootView = rootView;
        this.textViewHeader = textViewHeader;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout for the ListitemContactHeader view.
     * This method creates a new instance of the ListitemContactHeaderBinding class
     * by inflating the layout file associated with it.
     *
     * @param inflater The LayoutInflater used to inflate the layout file. Cannot be null.
     * @return A new instance of ListitemContactHeaderBinding bound to the inflated layout.
     */
    @NonNull
    public static ListitemContactHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout associated with this view binding class and returns a new instance of it.
     *
     * @param inflater The {@link LayoutInflater} used to inflate the layout.
     *                 This inflater converts XML layout files into their corresponding view hierarchies.
     * @param parent The {@link ViewGroup} to attach the inflated view to if {@code attachToParent} is {@code true}.
     *               Can be null if the inflated view will not be attached to a parent immediately.
     * @param attachToParent A boolean indicating whether the inflated view should be attached to the {@code parent}.
     *                       If {@code true}, the inflated view will be added as a child of {@code parent}.
     * @return A new instance of the {@link ListitemContactHeaderBinding} class, which contains
     *         references to the views defined in the inflated layout.
     */
    @NonNull
    public static ListitemContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate unattached so the TextView root is returned and bound; attaching is done below.
        View root = inflater.inflate(R.layout.listitem_contact_header, parent, false);
        // When true, parent must not be null, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the provided root view to the ListitemContactHeaderBinding instance.
     *
     * @param rootView The root view to bind. Must not be null.
     *                 In this case, the root view must be a TextView.
     * @return An instance of ListitemContactHeaderBinding associated with the given root view.
     * @throws NullPointerException If the rootView parameter is null.
     */
    @NonNull
    public static ListitemContactHeaderBinding bind(@NonNull View rootView) {
        // A null root gets an explicit NullPointerException naming rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The header is the root itself; a non-TextView root throws ClassCastException.
        TextView textViewHeader = (TextView) rootView;

        return new ListitemContactHeaderBinding((TextView) rootView, textViewHeader);
    }
}
