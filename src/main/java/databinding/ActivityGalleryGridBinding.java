/*
 * Maps the activity_gallery_grid layout to fields. bind finds the image, the included bar and the
 * RecyclerView by id, in that order, and builds the binding only when all three exist. The first
 * one missing ends the search with a NullPointerException naming it. inflate creates the tree and
 * hands its root to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.IncludedBarBinding;
import com.appex.galsatia.R;

/** Binds layout activity_gallery_grid. */
public final class ActivityGalleryGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final IncludedBarBinding includeBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityGalleryGridBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull IncludedBarBinding includeBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.image = image;
    this.includeBar = includeBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's root. The parent, if any, only shapes its
    // layout parameters, and attaching by hand below needs it to be non-null.
    View root = inflater.inflate(R.layout.activity_gallery_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.includeBar;
      View includeBarView = ViewBindings.findChildViewById(rootView, id);
      if (includeBarView == null) {
        break missingId;
      }
      // The included bar gets a binding of its own, whose bind may throw for its own missing
      // views.
      IncludedBarBinding includeBar = IncludedBarBinding.bind(includeBarView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivityGalleryGridBinding((FrameLayout) rootView, image, includeBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
