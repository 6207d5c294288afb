/*
 * Inflates or binds the documents layout, whose top element is a ViewPager with a tab strip inside
 * it. inflate builds the view tree and passes its root to bind. bind looks up only the tab layout
 * as a child. The pager reference is the root itself, cast to ViewPager, so viewPagerDocuments and
 * getRoot return the same object.
 */
package com.quarilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quarilor.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentDocumentsBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final TabLayout tabLayoutDocuments;

  /**
   * The same object as rootView, because bind fills it from the cast root rather than from a child
   * lookup.
   */
  @NonNull
  public final ViewPager viewPagerDocuments;

  private FragmentDocumentsBinding(@NonNull ViewPager rootView,
      @NonNull TabLayout tabLayoutDocuments, @NonNull ViewPager viewPagerDocuments) {
    this.rootView = rootView;
    this.tabLayoutDocuments = tabLayoutDocuments;
    this.viewPagerDocuments = viewPagerDocuments;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without being attached; attaching happens below when
    // requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The only child lookup, so this is the only id the exception below can name.
      id = R.id.tabLayoutDocuments;
      TabLayout tabLayoutDocuments = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutDocuments == null) {
        break missingId;
      }

      // Not looked up by id: the root is reused, and a root of any other type ends bind with a
      // ClassCastException.
      ViewPager viewPagerDocuments = (ViewPager) rootView;

      return new FragmentDocumentsBinding((ViewPager) rootView, tabLayoutDocuments,
          viewPagerDocuments);
    }
    // Reached only when the tab layout is not found among the pager's children, so the message
    // always ends in id/tabLayoutDocuments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
