/*
 * Binds the card layout: a MaterialCardView root holding two required ImageViews, image and badge.
 * inflate creates the tree, optionally attaches it to parent, and delegates to bind. bind looks up
 * each child by id and, if either is absent, fails with the missing view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class CardBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView badge;

  public CardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView image,
      @NonNull ImageView badge) {
    this.rootView = rootView;
    this.image = image;
    this.badge = badge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false lets parent supply layout params without attaching;
    // attaching happens only through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(LayoutIds.card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      id = ViewIds.cardImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        // Jumps past the return to the throw with id still holding cardImage, so the badge lookup
        // never runs and the message names the image.
        break missingId;
      }

      id = ViewIds.cardBadge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      return new CardBinding((MaterialCardView) rootView, image, badge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
