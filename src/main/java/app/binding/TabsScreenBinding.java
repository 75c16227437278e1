/*
 * Binds a screen whose root is a FrameLayout holding an included view bound through
 * SingleViewBinding, a header, a divider view, a container, two TextViews, a ViewPager2 and left
 * and right ImageViews. bind finds them in a fixed order and throws on the first one missing. The
 * constructor then stores most children under a second set of names. inflate creates the layout,
 * attaches it only when asked, and calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.StringIds;
import app.resources.ViewIds;

public final class TabsScreenBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final SingleViewBinding includeContainer;

  /**
   * headerLayout is not given a second name; every other child field has an alias below.
   */
  public final LinearLayout headerLayout;

  public final View view;

  public final LinearLayout containerLayout;

  public final TextView textView;

  public final TextView textView2;

  public final ImageView imageViewLeft;

  public final ViewPager2 viewPager;

  public final ImageView imageViewRight;

  /** The map's detail sheet reads the same views under these names. */
  public final SingleViewBinding includeBar;

  /**
   * pager and each alias below it is assigned in the constructor from the same argument as its
   * counterpart: viewPager, containerLayout, view, textView, textView2, imageViewLeft and
   * imageViewRight. Each pair always refers to one object.
   */
  public final ViewPager2 pager;

  public final LinearLayout mapDetailBottomSheet;

  public final View mapDetailBottomGradient;

  public final TextView mapDetailName;

  public final TextView mapDetailButton;

  public final ImageView mapDetailPrevious;

  public final ImageView mapDetailNext;

  public TabsScreenBinding(FrameLayout rootView, SingleViewBinding includeContainer,
      LinearLayout headerLayout, View view, LinearLayout containerLayout, TextView textView,
      TextView textView2, ImageView imageViewLeft, ViewPager2 viewPager,
      ImageView imageViewRight) {
    this.rootView = rootView;
    this.includeContainer = includeContainer;
    this.headerLayout = headerLayout;
    this.view = view;
    this.containerLayout = containerLayout;
    this.textView = textView;
    this.textView2 = textView2;
    this.imageViewLeft = imageViewLeft;
    this.viewPager = viewPager;
    this.imageViewRight = imageViewRight;
    // The aliases copy the constructor parameters, so pairs such as includeBar and
    // includeContainer cannot differ.
    this.includeBar = includeContainer;
    this.pager = viewPager;
    this.mapDetailBottomSheet = containerLayout;
    this.mapDetailBottomGradient = view;
    this.mapDetailName = textView;
    this.mapDetailButton = textView2;
    this.mapDetailPrevious = imageViewLeft;
    this.mapDetailNext = imageViewRight;
  }

  public static TabsScreenBinding bind(View viewRoot) {
    FrameLayout frameLayout;
    int id = ViewIds.tabsInclude;
    View include = ViewBindings.findChildViewById(viewRoot, id);
    if (include != null) {
      // The included view is bound as soon as it is found, before the other eight lookups run.
      SingleViewBinding binding = SingleViewBinding.bind(include);
      id = ViewIds.tabsHeader;
      LinearLayout headerLayout = (LinearLayout)ViewBindings.findChildViewById(viewRoot, id);
      if (headerLayout != null) {
        id = ViewIds.tabsDivider;
        View view = ViewBindings.findChildViewById(viewRoot, id);
        if (view != null) {
          id = ViewIds.tabsContainer;
          LinearLayout containerLayout = (LinearLayout)ViewBindings.findChildViewById(viewRoot, id);
          if (containerLayout != null) {
            id = ViewIds.tabsText;
            TextView textView = (TextView)ViewBindings.findChildViewById(viewRoot, id);
            if (textView != null) {
              id = ViewIds.tabsSubtitle;
              TextView textView2 = (TextView)ViewBindings.findChildViewById(viewRoot, id);
              if (textView2 != null) {
                id = ViewIds.tabsLeftImage;
                ImageView imageViewLeft = (ImageView)ViewBindings.findChildViewById(viewRoot, id);
                if (imageViewLeft != null) {
                  id = ViewIds.tabsViewPager;
                  ViewPager2 viewPager = (ViewPager2)ViewBindings.findChildViewById(viewRoot, id);
                  if (viewPager != null) {
                    id = ViewIds.tabsRightImage;
                    ImageView imageViewRight = (ImageView)ViewBindings.findChildViewById(viewRoot, id);
                    if (imageViewRight != null) {
                      // The root is cast last, only after every child is found. So any missing
                      // child is reported before a root that is not a FrameLayout.
                      frameLayout = (FrameLayout) viewRoot;
                      return new TabsScreenBinding(frameLayout, binding, headerLayout, view, containerLayout, textView, textView2, imageViewLeft, viewPager, imageViewRight);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // For example, with everything present up to tabsLeftImage but no tabsViewPager, id is
    // tabsViewPager here.
    final String resourceName = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static TabsScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewParent, boolean attachToParent) {
    // The false flag keeps the returned view the layout's own root for bind. Attaching it
    // afterwards requires a non-null viewParent.
    View viewRoot = layoutInflater.inflate(StringIds.tabsScreen, viewParent, false);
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
