/*
 * Binds a pager frame: a ViewPager2 flanked by a left ImageView in its FrameLayout and a right
 * ImageView in its FrameLayout, under a FrameLayout root. inflate creates the layout, attaches it
 * only when asked, then calls bind. bind returns a binding with all five children filled, or
 * throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.StringIds;
import app.resources.ViewIds;

public final class PagerFrameBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ImageView imageViewLeft;

  public final FrameLayout frameLeft;

  public final ImageView imageViewRight;

  public final FrameLayout frameRight;

  public final ViewPager2 viewPager;

  public PagerFrameBinding(FrameLayout rootView, ImageView imageViewLeft, FrameLayout frameLeft,
      ImageView imageViewRight, FrameLayout frameRight, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.imageViewLeft = imageViewLeft;
    this.frameLeft = frameLeft;
    this.imageViewRight = imageViewRight;
    this.frameRight = frameRight;
    this.viewPager = viewPager;
  }

  /**
   * The five lookups run left image, left frame, right image, right frame, pager. Each runs only
   * if all earlier ones succeeded, so at most one missing view is reported.
   */
  public static PagerFrameBinding bind(View viewRoot) {
    int id = ViewIds.pagerLeftImage;
    ImageView imageViewLeft = (ImageView)ViewBindings.findChildViewById(viewRoot, id);
    if (imageViewLeft != null) {
      id = ViewIds.pagerLeftFrame;
      FrameLayout frameLeft = (FrameLayout)ViewBindings.findChildViewById(viewRoot, id);
      if (frameLeft != null) {
        id = ViewIds.pagerRightImage;
        ImageView imageViewRight = (ImageView)ViewBindings.findChildViewById(viewRoot, id);
        if (imageViewRight != null) {
          id = ViewIds.pagerRightFrame;
          FrameLayout frameRight = (FrameLayout)ViewBindings.findChildViewById(viewRoot, id);
          if (frameRight != null) {
            id = ViewIds.framePager;
            ViewPager2 viewPager = (ViewPager2)ViewBindings.findChildViewById(viewRoot, id);
            if (viewPager != null) {
              // The root is cast at construction, after every child is found.
              return new PagerFrameBinding((FrameLayout) viewRoot, imageViewLeft, frameLeft, imageViewRight, frameRight, viewPager);
            }
          }
        }
      }
    }
    // id is the last id tried. With the pager alone missing, it is framePager, and the exception
    // message ends with that resource's full name.
    final String resourceName = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static PagerFrameBinding inflate(LayoutInflater layoutInflater, ViewGroup viewParent, boolean attachToParent) {
    // Adding the view after inflating with false keeps the returned view the FrameLayout root that
    // bind casts. A null parent is accepted only when attachToParent is false.
    View viewRoot = layoutInflater.inflate(StringIds.pagerFrame, viewParent, false);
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
