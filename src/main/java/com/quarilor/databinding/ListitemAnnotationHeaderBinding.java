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
 * This class represents the binding for the annotation list item header in the UI layout,
 * based on the `listitem_annotation_header.xml` layout file.
 * It provides a convenient way to access UI elements within the inflated layout using View Binding.
 *
 * The binding class exposes a single root view of type TextView, which represents
 * the header text for the annotation list item.
 */
public final class ListitemAnnotationHeaderBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;


    /**
     * A {@link TextView} used to display the header of an annotation view in a list item.
     * This field is the root of the "listitem_annotation_header" layout.
     */
    @NonNull
    public final TextView textViewHeader;

    /**
     * Both arguments are the same TextView, because the header layout is a single view.
     */
    private ListitemAnnotationHeaderBinding(@NonNull TextView rootView, @NonNull TextView textViewHeader) {
        this.rootView = rootView;
        this.textViewHeader = textViewHeader;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout for the "listitem_annotation_header" view and returns a binding object
     * that provides access to its child views.
     *
     * @param inflater The LayoutInflater object used to inflate the layout.
     * @return An instance of ListitemAnnotationHeaderBinding, which contains references to all the
     *         views defined in the "listitem_annotation_header" layout.
     */
    @NonNull
    public static ListitemAnnotationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout for the `listitem_annotation_header` view and returns an instance of
     * {@code ListitemAnnotationHeaderBinding} for binding views from the inflated layout.
     *
     * @param inflater The LayoutInflater used to inflate the layout. Must not be null.
     * @param parent The parent view to which the inflated layout should be attached. Can be null
     *               if the layout is not to be attached to any parent view.
     * @param attachToParent Indicates whether the inflated layout should be attached to the
     *                       parent view.
     *                       - Pass `true` if the view should be attached to the parent.
     *                       - Pass `false` if the view should only be inflated but not attached.
     * @return An instance of {@code ListitemAnnotationHeaderBinding} containing references to the
     *         views defined in the inflated layout.
     */
    @NonNull
    public static ListitemAnnotationHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params; attaching is done below so bind sees the
        // TextView root.
        View root = inflater.inflate(R.layout.listitem_annotation_header, parent, false);
        // Requires a non-null parent when true, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a given root view to the {@code ListitemAnnotationHeaderBinding}, creating a new
     * instance of the binding class associated with the provided root view.
     *
     * @param rootView The root view to which the binding instance will be bound. Cannot be null.
     * @return A new instance of {@code ListitemAnnotationHeaderBinding} containing references to
     *         the provided root view.
     * @throws NullPointerException if {@code rootView} is null.
     */
    @NonNull
    public static ListitemAnnotationHeaderBinding bind(@NonNull View rootView) {
        // Null roots get an explicit NullPointerException naming rootView before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The header is the root itself, so no child search is made; a non-TextView root throws
        // ClassCastException.
        TextView textViewHeader = (TextView) rootView;

        return new ListitemAnnotationHeaderBinding((TextView) rootView, textViewHeader);
    }
}
