/*
 * Builds or wraps the item_activities_list_item view tree, resolving a background image, a title
 * and a description under a FrameLayout root, with IDs from LayoutIds and ViewIds. inflate creates
 * the tree and delegates to bind. bind checks the three views in order and throws a
 * NullPointerException naming the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/** Binds layout item_activities_list_item. */
public final class ItemActivitiesListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView dailyActivityItemBackgroundImage;

  @NonNull
  public final TextView dailyActivityItemTitle;

  @NonNull
  public final TextView dailyActivityItemDescription;

  private ItemActivitiesListItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView dailyActivityItemBackgroundImage, @NonNull TextView dailyActivityItemTitle, @NonNull TextView dailyActivityItemDescription) {
    this.rootView = rootView;
    this.dailyActivityItemBackgroundImage = dailyActivityItemBackgroundImage;
    this.dailyActivityItemTitle = dailyActivityItemTitle;
    this.dailyActivityItemDescription = dailyActivityItemDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivitiesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivitiesListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the inflater build the root's layout params from the
    // parent; attaching needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_activities_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivitiesListItemBinding bind(@NonNull View rootView) {
    // id follows the lookups. If the title is absent, the block breaks with id at
    // ViewIds.dailyActivityItemTitle, and the description is never looked up.
    int id;
    missingId: {
      id = ViewIds.dailyActivityItemBackgroundImage;
      ImageView dailyActivityItemBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (dailyActivityItemBackgroundImage == null) {
        break missingId;
      }

      id = ViewIds.dailyActivityItemTitle;
      TextView dailyActivityItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyActivityItemTitle == null) {
        break missingId;
      }

      id = ViewIds.dailyActivityItemDescription;
      TextView dailyActivityItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (dailyActivityItemDescription == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other root throws ClassCastException.
      return new ItemActivitiesListItemBinding((FrameLayout) rootView, dailyActivityItemBackgroundImage, dailyActivityItemTitle, dailyActivityItemDescription);
    }
    // getResourceName gives the full resource name, so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
