/*
 * Binds a detail screen whose root is a RelativeLayout. inflate creates the layout without
 * attaching it, adds it to the parent only on request, and then calls bind. bind checks twelve
 * child views one after another: images, frames, a text view, three plain views, a container and a
 * ScrollView. It builds the binding only when every one is present. The fields are final and are
 * set once in the constructor, which the shown code reaches only through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.StringIds;
import app.resources.ViewIds;

public final class DetailScreenBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final ImageView imageViewLeft;

  public final FrameLayout frameHeader;

  /**
   * This is held as a plain View, so whatever type sits under this id is accepted; the same holds
   * for view2 and view3.
   */
  public final View view;

  public final TextView textView;

  public final View view2;

  public final View view3;

  /**
   * This is always the same object as rootView, because bind passes the cast root for both.
   */
  public final RelativeLayout relativeLayout;

  public final FrameLayout frameTop;

  public final LinearLayout container;

  public final FrameLayout frameBottom;

  public final ImageView imageViewRight;

  public final FrameLayout contentFrame;

  public final ScrollView scrollView;

  public DetailScreenBinding(RelativeLayout rootView, ImageView imageViewLeft,
      FrameLayout frameHeader, View view, TextView textView, View view2, View view3,
      RelativeLayout relativeLayout, FrameLayout frameTop, LinearLayout container,
      FrameLayout frameBottom, ImageView imageViewRight, FrameLayout contentFrame, ScrollView scrollView) {
    this.rootView = rootView;
    this.imageViewLeft = imageViewLeft;
    this.frameHeader = frameHeader;
    this.view = view;
    this.textView = textView;
    this.view2 = view2;
    this.view3 = view3;
    this.relativeLayout = relativeLayout;
    this.frameTop = frameTop;
    this.container = container;
    this.frameBottom = frameBottom;
    this.imageViewRight = imageViewRight;
    this.contentFrame = contentFrame;
    this.scrollView = scrollView;
  }

  /**
   * The lookups are nested, so each is reached only after all earlier ones succeed. The order
   * below sets which missing view is reported when several are absent. For example, with both
   * detailText and detailScrollView missing, only detailText is named.
   */
  public static DetailScreenBinding bind(View viewRoot) {
    RelativeLayout relativeLayout;
    int id = ViewIds.detailLeftImage;
    ImageView imageViewLeft = (ImageView)ViewBindings.findChildViewById(viewRoot, id);
    if (imageViewLeft != null) {
      id = ViewIds.detailHeaderFrame;
      FrameLayout frameHeader = (FrameLayout)ViewBindings.findChildViewById(viewRoot, id);
      if (frameHeader != null) {
        id = ViewIds.detailHeaderView;
        View view = ViewBindings.findChildViewById(viewRoot, id);
        if (view != null) {
          id = ViewIds.detailText;
          TextView textView = (TextView)ViewBindings.findChildViewById(viewRoot, id);
          if (textView != null) {
            id = ViewIds.detailMiddleView;
            View view2 = ViewBindings.findChildViewById(viewRoot, id);
            if (view2 != null) {
              id = ViewIds.detailBottomView;
              View view3 = ViewBindings.findChildViewById(viewRoot, id);
              if (view3 != null) {
                // The root is cast in the middle of the lookup chain. So a missing child among the
                // first six is reported before a non-RelativeLayout root causes a
                // ClassCastException.
                relativeLayout = (RelativeLayout) viewRoot;
                id = ViewIds.detailTopFrame;
                FrameLayout frameTop = (FrameLayout)ViewBindings.findChildViewById(viewRoot, id);
                if (frameTop != null) {
                  id = ViewIds.detailContainer;
                  LinearLayout container = (LinearLayout)ViewBindings.findChildViewById(viewRoot, id);
                  if (container != null) {
                    id = ViewIds.detailBottomFrame;
                    FrameLayout frameBottom = (FrameLayout)ViewBindings.findChildViewById(viewRoot, id);
                    if (frameBottom != null) {
                      id = ViewIds.detailRightImage;
                      ImageView imageViewRight = (ImageView)ViewBindings.findChildViewById(viewRoot, id);
                      if (imageViewRight != null) {
                        id = ViewIds.detailContentFrame;
                        FrameLayout contentFrame = (FrameLayout)ViewBindings.findChildViewById(viewRoot, id);
                        if (contentFrame != null) {
                          id = ViewIds.detailScrollView;
                          ScrollView scrollView = (ScrollView)ViewBindings.findChildViewById(viewRoot, id);
                          if (scrollView != null) {
                            // relativeLayout fills both the rootView and relativeLayout
                            // parameters.
                            return new DetailScreenBinding(relativeLayout, imageViewLeft, frameHeader, view, textView, view2, view3, relativeLayout, frameTop, container, frameBottom, imageViewRight, contentFrame, scrollView);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // id is left at the failing lookup's id. If the first eleven views exist but detailScrollView
    // does not, the message names detailScrollView.
    final String resourceName = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static DetailScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewParent, boolean attachToParent) {
    // The parent is used only for layout params. The false flag makes inflate return the layout
    // root, which bind needs, rather than the parent.
    View viewRoot = layoutInflater.inflate(StringIds.detailScreen, viewParent, false);
    if (attachToParent) {
      viewParent.addView(viewRoot);
    }
    return bind(viewRoot);
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
