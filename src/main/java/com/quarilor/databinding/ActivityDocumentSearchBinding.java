/*
 * Binds the document search screen: a ConstraintLayout root with a search field, a toolbar and a
 * ViewPager. inflate creates the activity_document_search tree and passes it to bind. bind finds
 * the three views by id and only then constructs the binding, so all fields are non-null.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quarilor.R;

/**
 * View binding for activity_document_search: typed references to the views of that layout.
 * All of them are required.
 */
public final class ActivityDocumentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPagerDocumentSearch;

  /**
   * Only bind calls this, after the three lookups have all returned views.
   */
  private ActivityDocumentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextSearch, @NonNull Toolbar toolbar,
      @NonNull ViewPager viewPagerDocumentSearch) {
    this.rootView = rootView;
    this.editTextSearch = editTextSearch;
    this.toolbar = toolbar;
    this.viewPagerDocumentSearch = viewPagerDocumentSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is supplied, so the returned root is detached and has no layout params derived from
   * a container.
   */
  @NonNull
  public static ActivityDocumentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false; otherwise addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityDocumentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind() sees the layout's own root; attached afterwards on request.
    View root = inflater.inflate(R.layout.activity_document_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks editTextSearch, then toolbar, then viewPagerDocumentSearch. A tree missing both the
   * pager and the toolbar reports toolbar.
   */
  @NonNull
  public static ActivityDocumentSearchBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that fails breaks out with id set to the missing view.
    missingId: {
      id = R.id.editTextSearch;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPagerDocumentSearch;
      ViewPager viewPagerDocumentSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerDocumentSearch == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // lookups have succeeded.
      return new ActivityDocumentSearchBinding((ConstraintLayout) rootView, editTextSearch, toolbar,
          viewPagerDocumentSearch);
    }
    // getResourceName turns the id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
