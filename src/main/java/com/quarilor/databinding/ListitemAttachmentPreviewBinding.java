package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quarilor.R;
import com.google.android.material.chip.Chip;

/**
 * ListitemAttachmentPreviewBinding is a binding class for the "listitem_attachment_preview" layout.
 * It provides access to the views within the layout.
 * The layout consists of a single Chip component used for displaying attachment previews.
 */
public final class ListitemAttachmentPreviewBinding implements ViewBinding {
    @NonNull
    private final Chip rootView;


    /**
     * A UI component used to display a preview of an attachment in a list item layout.
     * This field is the root Chip of the corresponding XML layout file.
     */
    @NonNull
    public final Chip chipAttachment;

    /**
     * Both arguments are the same Chip; the layout holds only that view.
     */
    private ListitemAttachmentPreviewBinding(@NonNull Chip rootView, @NonNull Chip chipAttachment) {
        this.rootView = rootView;
        this.chipAttachment = chipAttachment;
    }

    @Override
    @NonNull
    public Chip getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout associated with this binding class and returns an instance of {@code ListitemAttachmentPreviewBinding}
     * that provides access to the views defined in the layout.
     *
     * @param inflater The {@link LayoutInflater} to be used to inflate the layout.
     * @return A new instance of {@link ListitemAttachmentPreviewBinding} that holds references to the views in the inflated layout.
     */
    @NonNull
    public static ListitemAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the `listitem_attachment_preview` layout and returns an instance
     * of the binding class associated with this layout.
     *
     * @param inflater      The {@link LayoutInflater} used to inflate the layout.
     * @param parent        The parent {@link ViewGroup} that the inflated layout
     *                      should be attached to if {@code attachToParent} is {@code true}.
     *                      May be null if no parent is specified.
     * @param attachToParent Determines whether the inflated layout should be attached
     *                      to the parent {@code ViewGroup}. If false, the layout is
     *                      inflated but not added to the parent.
     * @return An instance of {@link ListitemAttachmentPreviewBinding} that provides
     *         access to the views in the inflated layout.
     */
    @NonNull
    public static ListitemAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // Inflate unattached so the Chip root is returned; attaching is handled separately.
        View root = inflater.inflate(R.layout.listitem_attachment_preview, parent, false);
        // A null parent with attachToParent true throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the provided view to the binding class associated with the "listitem_attachment_preview" layout.
     *
     * @param rootView The root view to bind. Must be a {@link Chip} as defined in the layout.
     * @return An instance of {@link ListitemAttachmentPreviewBinding} associated with the provided root view.
     * @throws NullPointerException If the rootView is null.
     */
    @NonNull
    public static ListitemAttachmentPreviewBinding bind(@NonNull View rootView) {
        // Rejects a null root with a named NullPointerException before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the chip; a root of another type throws ClassCastException.
        Chip chipAttachment = (Chip) rootView;

        return new ListitemAttachmentPreviewBinding((Chip) rootView, chipAttachment);
    }
}
