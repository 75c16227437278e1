/*
 * Builds or wraps the header_entry view tree and resolves seven views: the header image, the
 * bottom sheet and scroll view, the date, day title and short information texts, and the
 * BottomMenu. Layout and view IDs come from LayoutIds and ViewIds. inflate creates the tree and
 * passes it to bind. bind checks each view in that order and throws at the first absent one, so a
 * returned object has every field set.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;

/** Binds layout header_entry: one day's header picture, with its date, title and short information in a bottom sheet above the day's menu. */
public final class HeaderEntry implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the root to it, and getRoot returns that
   * narrower type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView dayTitleText;

  @NonNull
  public final TextView shortInfoText;

  @NonNull
  public final BottomMenu bottomMenu;

  private HeaderEntry(@NonNull CoordinatorLayout rootView, @NonNull ImageView headerImageView, @NonNull LinearLayout bottomSheet, @NonNull NestedScrollView scrollView, @NonNull TextView dateText, @NonNull TextView dayTitleText, @NonNull TextView shortInfoText, @NonNull BottomMenu bottomMenu) {
    this.rootView = rootView;
    this.headerImageView = headerImageView;
    this.bottomSheet = bottomSheet;
    this.scrollView = scrollView;
    this.dateText = dateText;
    this.dayTitleText = dayTitleText;
    this.shortInfoText = shortInfoText;
    this.bottomMenu = bottomMenu;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderEntry inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderEntry inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the LayoutIds constant, so the inflated tree must carry the ViewIds IDs that bind looks
    // for; attaching below needs a non-null parent.
    View root = inflater.inflate(LayoutIds.header_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderEntry bind(@NonNull View rootView) {
    // id mirrors the current lookup. For example, if scrollView is found but dateText is not, the
    // block breaks with id at ViewIds.dateText and the message names that resource.
    int id;
    missingId: {
      id = ViewIds.headerImageView;
      ImageView headerImageView = ViewBindings.findChildViewById(rootView, id);
      if (headerImageView == null) {
        break missingId;
      }

      id = ViewIds.bottomSheet;
      // Each lookup searches the whole subtree below the root, so views inside the bottom sheet
      // are found the same way as the sheet itself.
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.dayTitleText;
      TextView dayTitleText = ViewBindings.findChildViewById(rootView, id);
      if (dayTitleText == null) {
        break missingId;
      }

      id = ViewIds.shortInfoText;
      TextView shortInfoText = ViewBindings.findChildViewById(rootView, id);
      if (shortInfoText == null) {
        break missingId;
      }

      id = ViewIds.bottomMenu;
      BottomMenu bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that is not a CoordinatorLayout fails
      // this cast.
      return new HeaderEntry((CoordinatorLayout) rootView, headerImageView, bottomSheet, scrollView, dateText, dayTitleText, shortInfoText, bottomMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
