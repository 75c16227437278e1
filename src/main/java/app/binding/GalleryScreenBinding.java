/*
 * Binds the gallery screen layout: a FrameLayout root with a container, a GalleryView, a footer,
 * and an included bar bound through its own IncludedBarBinding. inflate produces the tree, and
 * bind resolves each child by id in a fixed order. bind stops at the first absent view and reports
 * its resource name. The no-argument inflate overload yields a detached tree with no parent layout
 * params.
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

import galsatia.pgs.com.galsatia.components.GalleryView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class GalleryScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final GalleryView gallery;

  @NonNull
  public final IncludedBarBinding includedBar;

  @NonNull
  public final FrameLayout footer;

  public GalleryScreenBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull GalleryView gallery, @NonNull IncludedBarBinding includedBar,
      @NonNull FrameLayout footer) {
    this.rootView = rootView;
    this.container = container;
    this.gallery = gallery;
    this.includedBar = includedBar;
    this.footer = footer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, with parent only providing layout params; addView then attaches, so
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(LayoutIds.galleryScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      id = ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.galleryView;
      GalleryView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = ViewIds.includedBar;
      // The view found here is typed as a plain View because it is handed whole to
      // IncludedBarBinding.bind rather than used directly.
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      IncludedBarBinding binding_includedBar = IncludedBarBinding.bind(includedBar);

      // The nested bind above has already run, so a missing footer is detected only after the
      // included bar has been bound; the thrown id then names the footer.
      id = ViewIds.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      return new GalleryScreenBinding((FrameLayout) rootView, container, gallery,
          binding_includedBar, footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
