/*
 * Binds a LinearLayout row with an icon, a label TextView and a selectedIndicator view. inflate,
 * with or without a parent, ends in bind, which looks up icon, label and selectedIndicator in that
 * order inside a labelled block. The first null breaks out with id on that view and is reported by
 * resource name; only a complete set builds the binding.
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

/** Binds layout poi_icon_item. */
public final class PoiIconItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final View selectedIndicator;

  private PoiIconItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView label, @NonNull View selectedIndicator) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.selectedIndicator = selectedIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's XML layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiIconItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching waits for the addView below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.poi_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiIconItemBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks to the throw below with id still set to the view
    // sought.
    missingId: {
      id = ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.selectedIndicator;
      View selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      // All three views exist here; the cast requires the layout's top element to be a
      // LinearLayout.
      return new PoiIconItemBinding((LinearLayout) rootView, icon, label, selectedIndicator);
    }
    // Only a break reaches this point, e.g. a missing label leaves id at ViewIds.label and that
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
