package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quarilor.R;

/**
 * The ListitemAddAnnotationDescriptionBinding class represents the binding for an EditText component
 * associated with adding an annotation description in a layout. It provides access to the root view,
 * which is the EditText field itself.
 */
public final class ListitemAddAnnotationDescriptionBinding implements ViewBinding {
    @NonNull
    private final EditText rootView;


    /**
     * The EditText field used for entering a description of an annotation.
     * This field is the root of the `listitem_add_annotation_description` layout.
     */
    @NonNull
    public final EditText editTextDescription;

    /**
     * rootView and editTextDescription are always the same EditText, since the layout is that
     * single view.
     */
    private ListitemAddAnnotationDescriptionBinding(@NonNull EditText rootView,
                                                    @NonNull EditText editTextDescription) {
        this.rootView = rootView;
        this.editTextDescription = editTextDescription;
    }

    @Override
    @NonNull
    public EditText getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout file `listitem_add_annotation_description` and returns an instance of {@code ListitemAddAnnotationDescriptionBinding}.
     *
     * @param inflater The {@link LayoutInflater} used to inflate the layout file. Cannot be null.
     * @return A new instance of {@code ListitemAddAnnotationDescriptionBinding} bound to the inflated layout view.
     */
    @NonNull
    public static ListitemAddAnnotationDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout file for the `listitem_add_annotation_description` item and returns a new instance of
     * {@code ListitemAddAnnotationDescriptionBinding}.
     *
     * @param inflater Used to inflate the layout file.
     * @param parent Parent view that the inflated layout may attach to. Can be null if no parent is provided.
     * @param attachToParent A boolean indicating whether the inflated view should be attached to the parent view.
     *                       If true, the view will be added as a child to the parent ViewGroup.
     *                       If false, the view will only be inflated but not attached.
     * @return A binding object representing the inflated layout.
     */
    @NonNull
    public static ListitemAddAnnotationDescriptionBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent,
                                                                  boolean attachToParent) {
        // Inflate unattached so the returned view is the EditText root itself, then attach by hand
        // if asked.
        View root = inflater.inflate(R.layout.listitem_add_annotation_description, parent, false);
        // A null parent with attachToParent true throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a given root view and returns an instance of {@code ListitemAddAnnotationDescriptionBinding}.
     *
     * @param rootView The root view to be bound to the binding instance. It must not be null; otherwise,
     *                 a {@link NullPointerException} is thrown.
     * @return An instance of {@code ListitemAddAnnotationDescriptionBinding}.
     * @throws NullPointerException If the provided {@code rootView} is null.
     */
    @NonNull
    public static ListitemAddAnnotationDescriptionBinding bind(@NonNull View rootView) {
        // Gives a named NullPointerException for a null root before the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup: the root is the description field; a non-EditText root throws
        // ClassCastException.
        EditText editTextDescription = (EditText) rootView;

        return new ListitemAddAnnotationDescriptionBinding((EditText) rootView, editTextDescription);
    }
}
