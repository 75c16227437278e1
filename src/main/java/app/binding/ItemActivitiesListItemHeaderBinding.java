/*
 * Builds or wraps the item_activities_list_item_header view tree under a LinearLayout root. It
 * resolves the previous and next image views plus a day-of-week text and a date text, with IDs
 * from LayoutIds and ViewIds. inflate creates the tree and hands it to bind. bind looks up the
 * four views in order and throws at the first one missing.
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

/** Binds layout item_activities_list_item_header. */
public final class ItemActivitiesListItemHeaderBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dailyActivityHeaderPrevious;

  @NonNull
  public final TextView dailyActivityHeaderDayOfWeek;

  @NonNull
  public final TextView dailyActivityHeaderDate;

  @NonNull
  public final ImageView dailyActivityHeaderNext;

  private ItemActivitiesListItemHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView dailyActivityHeaderPrevious, @NonNull TextView dailyActivityHeaderDayOfWeek, @NonNull TextView dailyActivityHeaderDate, @NonNull ImageView dailyActivityHeaderNext) {
    this.rootView = rootView;
    this.dailyActivityHeaderPrevious = dailyActivityHeaderPrevious;
    this.dailyActivityHeaderDayOfWeek = dailyActivityHeaderDayOfWeek;
    this.dailyActivityHeaderDate = dailyActivityHeaderDate;
    this.dailyActivityHeaderNext = dailyActivityHeaderNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivitiesListItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivitiesListItemHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; addView below does the attaching.
    View root = inflater.inflate(LayoutIds.item_activities_list_item_header, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivitiesListItemHeaderBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it at the missing view. For example, if
    // previous, day of week and date are found but next is absent, id is
    // ViewIds.dailyActivityHeaderNext.
    int id;
    missingId: {
      id = ViewIds.dailyActivityHeaderPrevious;
      ImageView dailyActivityHeaderPrevious = ViewBindings.findChildViewById(rootView, id);
      if (dailyActivityHeaderPrevious == null) {
        break missingId;
      }

      id = ViewIds.dailyActivityHeaderDayOfWeek;
      TextView dailyActivityHeaderDayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (dailyActivityHeaderDayOfWeek == null) {
        break missingId;
      }

      id = ViewIds.dailyActivityHeaderDate;
      TextView dailyActivityHeaderDate = ViewBindings.findChildViewById(rootView, id);
      if (dailyActivityHeaderDate == null) {
        break missingId;
      }

      id = ViewIds.dailyActivityHeaderNext;
      ImageView dailyActivityHeaderNext = ViewBindings.findChildViewById(rootView, id);
      if (dailyActivityHeaderNext == null) {
        break missingId;
      }

      // Reached only when all four views were found; a root that is not a LinearLayout fails this
      // cast.
      return new ItemActivitiesListItemHeaderBinding((LinearLayout) rootView, dailyActivityHeaderPrevious, dailyActivityHeaderDayOfWeek, dailyActivityHeaderDate, dailyActivityHeaderNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
