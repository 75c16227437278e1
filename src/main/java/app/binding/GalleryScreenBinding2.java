/*
 * Binds a gallery screen: a header, a RecyclerView, a GalleryView, title and description TextViews
 * and a NestedScrollView under a LinearLayout root. bind finds them, and the constructor stores
 * each under two names. Callers can therefore use either set of fields and reach the same view
 * objects. inflate creates the layout, attaches it only on request, and hands the root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.StringIds;
import app.resources.ViewIds;
import galsatia.pgs.com.galsatia.components.GalleryView;

public final class GalleryScreenBinding2 implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * This is always the root itself, since bind passes the same LinearLayout as rootView and
   * linear.
   */
  public final LinearLayout linear;

  public final LinearLayout headerLayout;

  public final RecyclerView recyclerView;

  public final GalleryView viewFlipper;

  public final TextView textDescription;

  public final TextView textTitle;

  public final NestedScrollView scrollView;

  /** The nested itinerary's page reads the same views under these names. */
  public final GalleryView nestedItineraryViewImages;

  /**
   * This alias and the other aliases below it are set in the constructor from the same arguments
   * as recyclerView, textTitle, textDescription and scrollView. Each alias therefore never differs
   * from its counterpart.
   */
  public final RecyclerView nestedItineraryViewFeatures;

  public final TextView titleView;

  public final TextView captionView;

  public final NestedScrollView nestedScrollView;

  public GalleryScreenBinding2(LinearLayout rootView, LinearLayout linear,
      LinearLayout headerLayout, RecyclerView recyclerView, GalleryView viewFlipper,
      TextView textDescription, TextView textTitle, NestedScrollView scrollView) {
    this.rootView = rootView;
    this.linear = linear;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.viewFlipper = viewFlipper;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
    this.scrollView = scrollView;
    // The aliases are copied from the parameters, not from the fields, but both hold the same
    // references, so the pairs stay identical.
    this.nestedItineraryViewImages = viewFlipper;
    this.nestedItineraryViewFeatures = recyclerView;
    this.titleView = textTitle;
    this.captionView = textDescription;
    this.nestedScrollView = scrollView;
  }

  public static GalleryScreenBinding2 bind(View viewRoot) {
    // The root is cast before any lookup. A root that is not a LinearLayout fails with
    // ClassCastException even if every child is present.
    LinearLayout baseLayout = (LinearLayout) viewRoot;
    int id = ViewIds.galleryHeader;
    LinearLayout headerLayout = (LinearLayout)ViewBindings.findChildViewById(viewRoot, id);
    if (headerLayout != null) {
      id = ViewIds.galleryRecyclerView;
      RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(viewRoot, id);
      if (recyclerView != null) {
        id = ViewIds.galleryView;
        GalleryView viewFlipper = (GalleryView)ViewBindings.findChildViewById(viewRoot, id);
        if (viewFlipper != null) {
          id = ViewIds.galleryDescription;
          TextView textDescription = (TextView)ViewBindings.findChildViewById(viewRoot, id);
          if (textDescription != null) {
            id = ViewIds.galleryTitle;
            TextView textTitle = (TextView)ViewBindings.findChildViewById(viewRoot, id);
            if (textTitle != null) {
              id = ViewIds.galleryScrollView;
              NestedScrollView scrollView = (NestedScrollView)ViewBindings.findChildViewById(viewRoot, id);
              if (scrollView != null) {
                // baseLayout is passed for both rootView and linear.
                return new GalleryScreenBinding2(baseLayout, baseLayout, headerLayout, recyclerView, viewFlipper, textDescription, textTitle, scrollView);
              }
            }
          }
        }
      }
    }
    // For example, if the header, the RecyclerView and the GalleryView are found but
    // galleryDescription is not, id still holds galleryDescription, and the message names that
    // resource.
    final String resourceName = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static GalleryScreenBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewParent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps the returned root as the layout
    // itself, so bind can cast it to LinearLayout. attachToParent true needs a non-null
    // viewParent.
    View viewRoot = layoutInflater.inflate(StringIds.galleryScreen, viewParent, false);
    if (attachToParent) {
      viewParent.addView(viewRoot);
    }
    return bind(viewRoot);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
