/*
 * Binds the item-detail layout: a LinearLayout root with a title, icon, badge container, subtitle,
 * a ConstraintLayout detail area and a trailing icon, all required. bind resolves them by id in
 * that order and aborts at the first missing one, throwing with its resource name. inflate only
 * builds the tree and optionally attaches it before calling bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ItemDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout badge;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ConstraintLayout detail;

  @NonNull
  public final ImageView trailingIcon;

  public ItemDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull ImageView icon, @NonNull RelativeLayout badge, @NonNull TextView subtitle,
      @NonNull ConstraintLayout detail, @NonNull ImageView trailingIcon) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
    this.badge = badge;
    this.subtitle = subtitle;
    this.detail = detail;
    this.trailingIcon = trailingIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params without attaching; addView below is the attach and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.itemDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // Example: if title and icon resolve but the badge lookup returns null, id still holds
    // detailBadge at the break. The message then names the badge, and the subtitle, detail and
    // trailing icon lookups never run.
    missingId: {
      id = ViewIds.detailTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.detailIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.detailBadge;
      RelativeLayout badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ViewIds.detailSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.detailLayout;
      // The detail area is typed ConstraintLayout, so the view with this id must be one or the
      // assignment fails with a ClassCastException.
      ConstraintLayout detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = ViewIds.detailTrailingIcon;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemDetailBinding((LinearLayout) rootView, title, icon, badge, subtitle, detail,
          trailingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
