/*
 * Binds the pager screen: a FrameLayout root with a container, a ViewPager2 and an included bar
 * wrapped by its own IncludedBarBinding. bind resolves the three views by id in order and throws
 * with the first missing one's resource name. It binds the bar's subtree only after the bar's root
 * view is found. inflate builds the tree, which stays detached in the no-argument overload.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class PagerScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final IncludedBarBinding includedBar;

  public PagerScreenBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ViewPager2 pager, @NonNull IncludedBarBinding includedBar) {
    this.rootView = rootView;
    this.container = container;
    this.pager = pager;
    this.includedBar = includedBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the addView below attaches and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.pagerScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      id = ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // If this lookup fails, id holds pager at the break, so the message names the pager and the
      // included bar is never bound.
      id = ViewIds.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = ViewIds.includedBar;
      // Typed as a plain View because the whole included subtree is passed to
      // IncludedBarBinding.bind rather than used directly.
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      IncludedBarBinding binding_includedBar = IncludedBarBinding.bind(includedBar);

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new PagerScreenBinding((FrameLayout) rootView, container, pager,
          binding_includedBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
