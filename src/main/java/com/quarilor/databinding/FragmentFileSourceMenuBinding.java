/*
 * Gives typed access to fragment_file_source_menu, a LinearLayout with three text views. inflate
 * creates the tree detached, attaches it on request, and hands it to bind. bind resolves the three
 * ids in order and constructs the binding only if all of them are found; otherwise it throws for
 * the first id that is missing.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarilor.R;

/**
 * View binding for fragment_file_source_menu: typed references to the views of that layout.
 * All of them are required.
 */
public final class FragmentFileSourceMenuBinding implements ViewBinding {
  /**
   * The layout root, returned as a LinearLayout by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewCamera;

  @NonNull
  public final TextView textViewDevice;

  @NonNull
  public final TextView textViewProject;

  private FragmentFileSourceMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewCamera, @NonNull TextView textViewDevice,
      @NonNull TextView textViewProject) {
    this.rootView = rootView;
    this.textViewCamera = textViewCamera;
    this.textViewDevice = textViewDevice;
    this.textViewProject = textViewProject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileSourceMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileSourceMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.fragment_file_source_menu, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileSourceMenuBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
      // The checks run camera, device, project; if textViewCamera is absent, the later two are
      // never looked up and the message names textViewCamera.
      id = R.id.textViewCamera;
      TextView textViewCamera = ViewBindings.findChildViewById(rootView, id);
      if (textViewCamera == null) {
        break missingId;
      }

      id = R.id.textViewDevice;
      TextView textViewDevice = ViewBindings.findChildViewById(rootView, id);
      if (textViewDevice == null) {
        break missingId;
      }

      id = R.id.textViewProject;
      TextView textViewProject = ViewBindings.findChildViewById(rootView, id);
      if (textViewProject == null) {
        break missingId;
      }

      // The cast needs the root given to bind to be a LinearLayout; any other root type throws
      // ClassCastException at this point.
      return new FragmentFileSourceMenuBinding((LinearLayout) rootView, textViewCamera,
          textViewDevice, textViewProject);
    }
    // id is the value set just before the failed lookup, so the reported name always matches the
    // break that led here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
