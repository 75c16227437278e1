/*
 * Builds or wraps the item_day view tree and resolves a day number text, an image and a label
 * under a LinearLayout root, using IDs from LayoutIds and ViewIds. inflate delegates to bind,
 * which throws at the first missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/** Binds layout item_day. */
public final class ItemDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayNumber;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView label;

  /**
   * Private, so every instance comes from bind with all three views already checked.
   */
  private ItemDayBinding(@NonNull LinearLayout rootView, @NonNull TextView dayNumber, @NonNull ImageView image, @NonNull TextView label) {
    this.rootView = rootView;
    this.dayNumber = dayNumber;
    this.image = image;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDayBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress. For example, if image is absent, id is ViewIds.image when
    // the block breaks, and label is never searched.
    int id;
    missingId: {
      id = ViewIds.dayNumber;
      TextView dayNumber = ViewBindings.findChildViewById(rootView, id);
      if (dayNumber == null) {
        break missingId;
      }

      id = ViewIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ItemDayBinding((LinearLayout) rootView, dayNumber, image, label);
    }
    // Only the first missing view is named, even if later ones are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
