/*
 * Binds a LinearLayout row of a message thread with three TextViews: messagingThreadBadge,
 * textView and titleView. The one-argument inflate passes no parent; the three-argument inflate
 * attaches only on request, after the view is built. bind finds the three views in that order and
 * throws with the resource name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/** Binds layout thread_item. */
public final class ThreadItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messagingThreadBadge;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleView;

  private ThreadItemBinding(@NonNull LinearLayout rootView, @NonNull TextView messagingThreadBadge, @NonNull TextView textView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.messagingThreadBadge = messagingThreadBadge;
    this.textView = textView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreadItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's XML layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here; the addView below does it when asked, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.thread_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadItemBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a null lookup breaks to the throw below with id left on the view that was
    // sought.
    missingId: {
      id = ViewIds.messagingThreadBadge;
      TextView messagingThreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (messagingThreadBadge == null) {
        break missingId;
      }

      id = ViewIds.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ViewIds.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast needs a LinearLayout root.
      return new ThreadItemBinding((LinearLayout) rootView, messagingThreadBadge, textView, titleView);
    }
    // Only a break reaches this, so the message names the first of the three views found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
