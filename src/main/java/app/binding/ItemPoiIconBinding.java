/*
 * Binds a LinearLayout row that shows an icon, a title and a selectionIndicator view. The
 * one-argument inflate delegates with no parent, and every inflate ends in bind, which looks up
 * icon, selectionIndicator and title in that order and throws naming the first one missing.
 * selectionIndicator is typed as a plain View, so any view type in the layout fits it.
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

/** Binds layout item_poi_icon. */
public final class ItemPoiIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View selectionIndicator;

  @NonNull
  public final TextView title;

  private ItemPoiIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull View selectionIndicator, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.selectionIndicator = selectionIndicator;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPoiIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPoiIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, after inflation; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.item_poi_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPoiIconBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the child that was null.
    missingId: {
      id = ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.selectionIndicator;
      View selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached when all three views were found; the cast needs a LinearLayout root.
      return new ItemPoiIconBinding((LinearLayout) rootView, icon, selectionIndicator, title);
    }
    // Only reached by a break; getResourceName turns the failing id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
