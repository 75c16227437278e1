/*
 * Holds the views of the date separator layout: a FrameLayout root and the dateText TextView.
 * inflate creates the layout and passes it to bind, which looks up dateText beneath the root and
 * fails fast when it is absent, so a returned binding always has both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/** Binds layout item_message_date_separator: the date above a day's messages. */
public final class ItemMessageDateSeparatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dateText;

  private ItemMessageDateSeparatorBinding(@NonNull FrameLayout rootView, @NonNull TextView dateText) {
    this.rootView = rootView;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageDateSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_message_date_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageDateSeparatorBinding bind(@NonNull View rootView) {
    // findChildViewById searches the root's descendants for the id; null means the layout lacks
    // that view.
    TextView dateText = ViewBindings.findChildViewById(rootView, ViewIds.dateText);
    if (dateText == null) {
      // The resource name of the id, not its number, goes into the message so the missing view can
      // be named.
      String missingId = rootView.getResources().getResourceName(ViewIds.dateText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the layout's top element is a FrameLayout.
    return new ItemMessageDateSeparatorBinding((FrameLayout) rootView, dateText);
  }
}
