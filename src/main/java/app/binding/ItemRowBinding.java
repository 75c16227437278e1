/*
 * Binds a list row made of a title TextView, an icon ImageView and a value TextView under a
 * LinearLayout. inflate creates the row, attaches it to the parent only when asked, and then
 * passes the row's root to bind. bind returns a binding only when all three children exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.StringIds;
import app.resources.ViewIds;

public final class ItemRowBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView textTitle;

  public final ImageView imageIcon;

  public final TextView textValue;

  public ItemRowBinding(LinearLayout rootView, TextView textTitle, ImageView imageIcon,
      TextView textValue) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.imageIcon = imageIcon;
    this.textValue = textValue;
  }

  /**
   * The lookups run title, icon, value. The first missing one stops the chain, and its id is left
   * in id for the error message.
   */
  public static ItemRowBinding bind(View viewRoot) {
    int id = ViewIds.itemTitle;
    TextView textTitle = (TextView)ViewBindings.findChildViewById(viewRoot, id);
    if (textTitle != null) {
      id = ViewIds.itemIcon;
      ImageView imageIcon = (ImageView)ViewBindings.findChildViewById(viewRoot, id);
      if (imageIcon != null) {
        id = ViewIds.itemValue;
        TextView textValue = (TextView)ViewBindings.findChildViewById(viewRoot, id);
        if (textValue != null) {
          // The root is cast only after all three children are found, so a missing child is
          // reported before a wrong root type.
          return new ItemRowBinding((LinearLayout) viewRoot, textTitle, imageIcon, textValue);
        }
      }
    }
    final String resourceName = viewRoot.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ItemRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewParent, boolean attachToParent) {
    // The row is inflated against the parent for its layout params but not attached, so the
    // returned view is the row root that bind expects.
    View viewRoot = layoutInflater.inflate(StringIds.itemRow, viewParent, false);
    if (attachToParent) {
      viewParent.addView(viewRoot);
    }
    return bind(viewRoot);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
