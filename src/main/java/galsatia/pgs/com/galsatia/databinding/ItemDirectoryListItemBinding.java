/*
 * Holds typed references to the views of the directory list row: a LinearLayout root with a text
 * label and an arrow image. inflate builds the layout detached, adds it to the parent when asked,
 * and hands the root to bind. bind looks up each child by id and builds the holder only when both
 * are found; otherwise it throws with the resource name of the first missing id.
 */
package galsatia.pgs.com.galsatia.databinding;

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
import com.appex.galsatia.R;

/** Binds layout item_directory_list_item. */
public final class ItemDirectoryListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView directoryItemHasChildrenArrow;

  private ItemDirectoryListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView label, @NonNull ImageView directoryItemHasChildrenArrow) {
    this.rootView = rootView;
    this.label = label;
    this.directoryItemHasChildrenArrow = directoryItemHasChildrenArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDirectoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDirectoryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the call returns the row's own root rather than
    // the parent, and addView attaches it afterwards; with attachToParent true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.item_directory_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDirectoryListItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so after a break out of this block it names the
    // missing view; label is checked before the arrow.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.directoryItemHasChildrenArrow;
      ImageView directoryItemHasChildrenArrow = ViewBindings.findChildViewById(rootView, id);
      if (directoryItemHasChildrenArrow == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root fails here with ClassCastException.
      return new ItemDirectoryListItemBinding((LinearLayout) rootView, label, directoryItemHasChildrenArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
