/*
 * Binds the detail layout, a NestedScrollView holding poiDetailImage and poiDetailDescription.
 * bind uses nested ifs rather than a labelled block: id is set before each lookup, so when either
 * check fails control falls through to the throw with id on the missing view. The root is stored
 * twice, as rootView and as nestedScrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/** Binds layout poi_detail: a point of interest's picture and description, in the scroll view that is its root. */
public final class PoiDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView poiDetailImage;

  @NonNull
  public final TextView poiDetailDescription;

  private PoiDetailBinding(@NonNull NestedScrollView rootView, @NonNull ImageView poiDetailImage,
      @NonNull TextView poiDetailDescription) {
    this.rootView = rootView;
    // nestedScrollView is the same object as rootView; the constructor takes no separate argument
    // for it.
    this.nestedScrollView = rootView;
    this.poiDetailImage = poiDetailImage;
    this.poiDetailDescription = poiDetailDescription;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.poi_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiDetailBinding bind(@NonNull View rootView) {
    // id starts on the image so a failed first lookup is reported under the image's name.
    int id = ViewIds.poiDetailImage;
    ImageView poiDetailImage = ViewBindings.findChildViewById(rootView, id);
    // If the image is missing, the description is never looked up and id still names
    // poiDetailImage.
    if (poiDetailImage != null) {
      id = ViewIds.poiDetailDescription;
      TextView poiDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailDescription != null) {
        return new PoiDetailBinding((NestedScrollView) rootView, poiDetailImage, poiDetailDescription);
      }
    }
    // Reached when either lookup returned null; e.g. image found but description missing leaves id
    // at ViewIds.poiDetailDescription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
