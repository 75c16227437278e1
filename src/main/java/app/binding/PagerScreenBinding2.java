/*
 * Binds a pager screen: a content FrameLayout, an included toolbar wrapped in a ToolbarBinding2,
 * and a ViewPager2 under a FrameLayout root. inflate creates the layout and passes its root to
 * bind, which finds the children in order. It fails with the name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.StringIds;
import app.resources.ViewIds;

public final class PagerScreenBinding2 implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout frameLayout;

  public final ToolbarBinding2 include;

  public final ViewPager2 viewPager;

  public PagerScreenBinding2(FrameLayout rootView, FrameLayout frameLayout, ToolbarBinding2 include,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.include = include;
    this.viewPager = viewPager;
  }

  public static PagerScreenBinding2 bind(View viewRoot) {
    int id = ViewIds.contentContainer;
    FrameLayout frameLayout = (FrameLayout)ViewBindings.findChildViewById(viewRoot, id);
    if (frameLayout != null) {
      id = ViewIds.toolbar;
      View include = ViewBindings.findChildViewById(viewRoot, id);
      if (include != null) {
        // The toolbar view is wrapped right after it is found, before the pager lookup. So the
        // binding holds the toolbar's own binding rather than the raw view.
        ToolbarBinding2 binding = ToolbarBinding2.bind(include);
        id = ViewIds.viewPager;
        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(viewRoot, id);
        if (viewPager != null) {
          return new PagerScreenBinding2((FrameLayout) viewRoot, frameLayout, binding, viewPager);
        }
      }
    }
    // For example, if the frame and toolbar exist but viewPager does not, id is viewPager here.
    final String resourceName = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * This is the no-parent form; nothing is attached, and the root has no parent-derived layout
   * params.
   */
  public static PagerScreenBinding2 inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  public static PagerScreenBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewParent, boolean attachToParent) {
    // Passing viewParent but false keeps the return value the layout root. Attaching then needs
    // viewParent to be non-null.
    View viewRoot = layoutInflater.inflate(StringIds.pagerScreen, viewParent, false);
    if (attachToParent) {
      viewParent.addView(viewRoot);
    }
    return bind(viewRoot);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
