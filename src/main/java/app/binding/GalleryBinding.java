/*
 * Builds or wraps the gallery view tree, resolving the GalleryView, the included bar as a nested
 * IncludedBarBinding, and an optional grid button. bind requires the first two and throws, naming
 * whichever is missing first. The button may be null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appex.galsatia.R;
import galsatia.pgs.com.galsatia.components.GalleryView;

/** Binds layout gallery: the full-screen picture pager, its toolbar and the button to the grid. */
public final class GalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GalleryView galleryView;

  @NonNull
  public final IncludedBarBinding toolbarLayout;

  /**
   * Nullable, unlike the other fields, so callers must null-check it before use.
   */
  @Nullable
  public final Button gridButton;

  private GalleryBinding(@NonNull FrameLayout rootView, @NonNull GalleryView galleryView, @NonNull IncludedBarBinding toolbarLayout, @Nullable Button gridButton) {
    this.rootView = rootView;
    this.galleryView = galleryView;
    this.toolbarLayout = toolbarLayout;
    this.gridButton = gridButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.galleryView;
      GalleryView galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Fetched as a plain View because it is the root of another layout; IncludedBarBinding.bind
      // then needs it to be an AppBarLayout that holds the toolbar.
      View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      // If the toolbar is missing, IncludedBarBinding.bind throws its own NullPointerException
      // naming the toolbar ID; this block's message covers only the include itself.
      IncludedBarBinding toolbarLayout = IncludedBarBinding.bind(toolbarLayoutView);

      // The grid button is optional: a layout without it leaves the field null.
      Button gridButton = ViewBindings.findChildViewById(rootView, R.id.gridButton);

      // The gridButton lookup never sets id, so its absence can never reach the throw below.
      return new GalleryBinding((FrameLayout) rootView, galleryView, toolbarLayout, gridButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
