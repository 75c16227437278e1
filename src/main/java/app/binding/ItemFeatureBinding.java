/*
 * Wraps the item_feature layout, whose only view is an ImageView, so callers reach it without a
 * lookup. inflate builds the view and hands it to bind, which casts the root and uses it as both
 * the root and featureImage.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.resources.LayoutIds;

/** Binds layout item_feature, whose root is the ImageView featureImage. */
public final class ItemFeatureBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView featureImage;

  private ItemFeatureBinding(@NonNull ImageView rootView, @NonNull ImageView featureImage) {
    this.rootView = rootView;
    this.featureImage = featureImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so parent only supplies layout params; attaching happens through
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root itself is the image, so no child lookup is done; a root of another type fails this
    // cast with ClassCastException.
    ImageView featureImage = (ImageView) rootView;
    return new ItemFeatureBinding(featureImage, featureImage);
  }
}
