/*
 * Wraps an already-inflated bar view as its AppBarLayout root plus the Toolbar found beneath it.
 * There is no inflate, so instances come only from bind or the public constructor.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.resources.ViewIds;

/**
 * Binds the included bar (layout included_bar): an AppBarLayout holding the Toolbar.
 */
public final class IncludedBarBinding implements ViewBinding {
  public final AppBarLayout rootView;

  public final Toolbar toolbar;

  public IncludedBarBinding(AppBarLayout rootView, Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  public static IncludedBarBinding bind(View viewRoot) {
    // Throws when the toolbar is missing; a root that is not an AppBarLayout fails the cast below
    // instead.
    Toolbar toolbar = ViewBindings.findChildViewById(viewRoot, ViewIds.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(viewRoot.getResources().getResourceName(ViewIds.toolbar)));
    }
    return new IncludedBarBinding((AppBarLayout) viewRoot, toolbar);
  }

  @Override
  public AppBarLayout getRoot() {
    return rootView;
  }
}
