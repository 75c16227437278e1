/*
 * Binds a card laid out in a ConstraintLayout: a header LinearLayout, a Button and left and right
 * ImageViews. bind takes a view that is already inflated, checks each required child in a fixed
 * order, and either returns a fully filled binding or throws, naming the first child it could not
 * find.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class CardConstraintBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final LinearLayout headerView;

  public final Button actionButton;

  public final ConstraintLayout constraintLayout;

  public final ImageView leftImage;

  public final ImageView rightImage;

  public CardConstraintBinding(ConstraintLayout rootView, LinearLayout headerView,
      Button actionButton, ConstraintLayout constraintLayout, ImageView leftImage, ImageView rightImage) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.actionButton = actionButton;
    this.constraintLayout = constraintLayout;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
  }

  /**
   * The root is cast only after the header and the button are found. So a missing header or button
   * is reported before a root of the wrong type raises ClassCastException.
   */
  public static CardConstraintBinding bind(View viewRoot) {
    int id = ViewIds.cardHeader;
    LinearLayout headerView = (LinearLayout)ViewBindings.findChildViewById(viewRoot, id);
    if (headerView != null) {
      id = ViewIds.cardButton;
      Button actionButton = (Button)ViewBindings.findChildViewById(viewRoot, id);
      if (actionButton != null) {
        ConstraintLayout baseLayout = (ConstraintLayout) viewRoot;
        id = ViewIds.cardLeftImage;
        ImageView leftImage = (ImageView)ViewBindings.findChildViewById(viewRoot, id);
        if (leftImage != null) {
          id = ViewIds.cardRightImage;
          ImageView rightImage = (ImageView)ViewBindings.findChildViewById(viewRoot, id);
          if (rightImage != null) {
            // The root is passed twice, so rootView and constraintLayout always hold the same
            // object.
            return new CardConstraintBinding(baseLayout, headerView, actionButton, baseLayout, leftImage, rightImage);
          }
        }
      }
    }
    // id holds the id of the last lookup tried; if the left image is missing, the message names
    // cardLeftImage.
    final String resourceName = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
